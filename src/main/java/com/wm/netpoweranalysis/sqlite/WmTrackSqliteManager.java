/*
 * Facade that the rest of the code reaches through getInstance, built on the shared helper with
 * the context from CommonConfig. Construction runs createDataBase before openDataBase, since the
 * direct open needs the file to exist. Every other method forwards to the helper, and find picks
 * the filtered query from two flags.
 */
package com.wm.netpoweranalysis.sqlite;

import android.content.Context;

import com.wm.common.CommonConfig;

import java.util.List;

public class WmTrackSqliteManager {
    private static volatile WmTrackSqliteManager instance;
    private final WmTrackDataHelper dbHelper;
    public WmTrackSqliteManager(Context context) {
        dbHelper = WmTrackDataHelper.getInstance(context);
        dbHelper.createDataBase();
        dbHelper.openDataBase();
    }

    public static WmTrackSqliteManager getInstance() {
        if (instance == null) {
            synchronized (WmTrackSqliteManager.class) {
                if (instance == null) {
                    instance = new WmTrackSqliteManager(CommonConfig.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public boolean insert(String trackData) {
        return dbHelper.insert(trackData);
    }

    public int delete(int id) {
        return dbHelper.delete(id);
    }

    public void update(int id, String trackData, int retryCount, String isSending) {
        dbHelper.update(id, trackData, retryCount, isSending);

    }

    /**
     * Defaults to filtering by retry count alone, so selectionArgs needs one value such as {"0"}.
     */
    public List<TrackData> find(int id, int page, int pageSize, String[] selectionArgs) {
        // 默认按retryCount查询
        return find(id, page, pageSize, selectionArgs, false, true);

    }

    /**
     * With both flags set, the combined query needs two args; with both clear, selectionArgs is
     * ignored entirely.
     */
    public List<TrackData> find(int id, int page, int pageSize, String[] selectionArgs, boolean isSendingFlag, boolean retryCountFlag) {
        if (isSendingFlag && retryCountFlag) {
            return dbHelper.findByIsSendingWithRetryCount(id, page, pageSize, selectionArgs);

        } else if (isSendingFlag) {
            return dbHelper.findByIsSending(id, page, pageSize, selectionArgs);
        } else if (retryCountFlag) {
            return dbHelper.findByRetryCount(id, page, pageSize, selectionArgs);
        } else {
            return dbHelper.findAll(id, page, pageSize);

        }
    }


    /**
     * Closes the helper's connection but keeps this singleton, so later calls get false, 0 or
     * empty lists.
     */
    public void onDestroyed() {
        dbHelper.onDestroyed();
    }
}
