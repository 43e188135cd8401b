/*
 * Stores track payload strings in a SQLite table and reads them back in pages as TrackData
 * objects. A shared helper instance resolves the databases directory. createDataBase makes sure a
 * database file exists there, copying a same-named asset over a freshly created file, and
 * openDataBase then opens that file directly into myDatabase and creates the table if it is
 * missing. Insert, delete, update and the four find methods all work on myDatabase and are
 * synchronized on the helper. Until openDataBase has run, or after closeDatabase, they return
 * false, 0 or an empty list, and update just returns. Each find method pages rows in _id order or,
 * given an id other than -1, fetches that single row.
 */
package com.wm.netpoweranalysis.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.wm.common.CommonConfig;
import com.wm.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WmTrackDataHelper extends SQLiteOpenHelper {
    private static volatile WmTrackDataHelper uniqueInstance; // 这里的volatile作用：防止指令重排
    /**
     * Connection opened by path in openDataBase and used by every data method; null means closed,
     * which those methods check first.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Static, so each constructor run rewrites it, and checkDataBase, copyDataBase and
     * openDataBase all read it.
     */
    private static String DB_PATH = "";
    private static String _DBName = "WmCommonData.db";
    private static int _DBVersion = 1;
    public static String _TableName = "NetpowerTrack";

    // 建表
    final String SQL = "CREATE TABLE IF NOT EXISTS "
            + _TableName
            + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "_TRACK_DATA TEXT, "
            + "_RETRY_COUNT INTEGER DEFAULT 0, _IS_SENDING VARCHAR(10) DEFAULT 'false', _UPTIME DATETIME NOT NULL DEFAULT current_timestamp);";


    /**
     * DB_PATH comes from the context held by CommonConfig, not the context passed in, which only
     * goes to the parent helper.
     */
    public WmTrackDataHelper(Context context) {
        super(context, _DBName, null, _DBVersion);
        if(Build.VERSION.SDK_INT>=4.2){
            DB_PATH = CommonConfig.getInstance().getContext().getApplicationInfo().dataDir + "/databases/";
        }else{
            DB_PATH = "/data/data/"
                    + CommonConfig.getInstance().getContext().getPackageName() + "/databases/";
        }
    }

    /**
     * Also replaces the static file name and version, so later existence checks, the asset copy
     * and the direct open use this name as well.
     */
    public WmTrackDataHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        _DBName = name;
        _DBVersion = version;
        if(Build.VERSION.SDK_INT>=4.2){
            DB_PATH =  CommonConfig.getInstance().getContext().getApplicationInfo().dataDir + "/databases/";
        }else{
            DB_PATH = "/data/data/"
                    + CommonConfig.getInstance().getContext().getPackageName() + "/databases/";
        }
    }

    /**
     * Double-checked lazy creation: the context is used only on the first call, and later calls
     * return the same helper whatever context they pass.
     */
    public static WmTrackDataHelper getInstance(Context context) {
        if (uniqueInstance == null) {
            synchronized (WmTrackDataHelper.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new WmTrackDataHelper(context);
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Runs when the helper first creates the file, for example in createDataBase, so that file
     * already holds the table before any asset copy overwrites it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /*
         * AutoIncrement可以实现自增长（会影响效率)
         */
        db.execSQL(SQL);

    }

    /**
     * Only drops the table; openDataBase recreates it afterwards, because tabIsExist then finds it
     * missing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 抛弃旧表
        db.execSQL("DROP TABLE " + _TableName);
    }

    /**
     * 判断某张表是否存在
     */
    public boolean tabIsExist(String tabName) {
        // Counts sqlite_master entries of type table with the trimmed name. Any exception leaves
        // the result false. It uses the helper's own connection, not myDatabase, and closes it
        // afterwards.
        boolean result = false;
        if (tabName == null) {
            return false;
        }
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            // getReadableDatabase may create the file and run onCreate or onUpgrade as a side
            // effect.
            db = getReadableDatabase();
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
            cursor = db.rawQuery(sql, new String[]{tabName.trim()});
            // count(*) without grouping yields one row, so the count alone decides the result.
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {

        } finally {
            if (null != cursor) {
                cursor.close();
            }

            if (null != db) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 创建数据库
     */
    public void createDataBase() {
        // Only a missing file triggers the create-and-copy path; an existing file, even from an
        // earlier run, is kept as it is.
        boolean dbExist = checkDataBase();
        LogUtil.e("CREATE_DB", "dbExist ===" + dbExist);
        if (dbExist == false) {
            // 创建一个新的数据库，不能改路径
            this.getReadableDatabase();
            this.close();

            try {
                // 拷贝数据库
                copyDataBase();
                LogUtil.e("CREATE_DB", "createDatabase database created");
            } catch (IOException e) {
                LogUtil.e("CREATE_DB", e.getMessage());
            }
        }
    }

    /**
     * 复制数据库到默认文件夹中
     *
     * @throws IOException
     */
    private void copyDataBase() throws IOException {
        LogUtil.e("CREATE_DB", "***copy db***");
        // Writes to the same path checkDataBase tests. The output file is opened, and so
        // truncated, before the asset is opened. Nested finally blocks close the output even if
        // closing the input throws.
        String outFileName = DB_PATH + _DBName;
        OutputStream myOutput = new FileOutputStream(outFileName);
        InputStream myInput = null;
        try {
            // Open your local db as the input stream
            myInput = CommonConfig.getInstance().getContext().getAssets().open(_DBName);

            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; with the 1024-byte buffer a
            // 3000-byte asset is written as 1024, 1024 and 952 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } finally {
            try {
                if (myInput != null) {
                    myInput.close();
                }
            } finally {
                myOutput.close();
            }
        }
    }

    /**
     * 判断数据库文件存不存在
     */
    private boolean checkDataBase() {
        // Tests only that the file exists, not that it holds the table; openDataBase covers that.
        File dbFile = new File(DB_PATH + _DBName);
        return dbFile.exists();
    }

    /**
     * 打开数据库
     */
    public boolean openDataBase() {
        // Opens by absolute path without a create flag, so the file must already exist, which
        // createDataBase is there to ensure.
        myDatabase = SQLiteDatabase.openDatabase(DB_PATH + _DBName, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // Checked through a separate helper connection. When the table is absent, for example
        // after onUpgrade dropped it or the copied file lacks it, it is created on myDatabase.
        boolean tabExist = tabIsExist(_TableName);
        if (tabExist == false) {
            myDatabase.execSQL(SQL);
        }
        return myDatabase != null ? true : false;
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        // Nulling the field makes later data calls return their empty results instead of using a
        // closed connection; a second call does nothing.
        if (null != myDatabase) {
            myDatabase.close();
            myDatabase = null;
        }
    }

    public synchronized boolean insert(String trackData) {
        if(null==myDatabase){
            return false;
        }
        long r = -1;
        try {
            ContentValues cv = new ContentValues();
            // Only the payload is set, so a new row takes _RETRY_COUNT 0, _IS_SENDING 'false' and
            // the current _UPTIME from the column defaults.
            cv.put("_TRACK_DATA", trackData);
            r = myDatabase.insert(_TableName, null, cv);
        } catch (Exception e) {
        }
        // SQLiteDatabase.insert returns -1 on failure, and a caught exception leaves r at -1, so
        // both give false.
        return r != -1 ? true : false;
    }

    public synchronized int delete(int id) {
        if(null==myDatabase){
            return 0;
        }
        int r = 0;
        try {
            // Returns the number of rows removed: 1 for an existing id, 0 when no row has it or an
            // exception was caught.
            r = myDatabase.delete(_TableName, "_id=?", new String[]{String.valueOf(id)});
            LogUtil.e("NetpowerTrackUtil", "delete  id=" + id + (r == 0 ? ",删除失败" : "删除成功"));
        } catch (Exception e) {
        }
        return r;
    }

    public synchronized void update(int id, String trackData, int retryCount, String isSending) {
        if(null==myDatabase){
            return;
        }
        try {
            // All three columns are overwritten, so a caller changing only the retry count must
            // pass the current payload and flag back in. A missing id updates nothing and reports
            // nothing.
            ContentValues cv = new ContentValues();
            cv.put("_TRACK_DATA", trackData);
            cv.put("_RETRY_COUNT", retryCount);
            cv.put("_IS_SENDING", isSending);
            myDatabase.update(_TableName, cv, "_id=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
        }
    }

    //分页查询
    public synchronized List<TrackData> findAll(int id, int page, int pageSize) {
        List<TrackData> list = new ArrayList<>();
        if(null==myDatabase){
            return list;
        }
        try {
            Cursor cursor = null;
            // An id of -1 pages through all rows. The LIMIT string is "page,pageSize", which
            // SQLite reads as offset then count, so page 20 and pageSize 10 skip 20 rows and
            // return up to 10, starting at the 21st row by ascending _id.
            if (id == -1) {
                cursor = myDatabase.query(_TableName, null, "", null,
                        null, null, "_id asc", page + "," + pageSize);//按_id升序排列
            } else {
                // Any other id fetches just that row by primary key, ignoring page and pageSize;
                // an unknown id gives an empty list.
                cursor = myDatabase.query(_TableName,
                        new String[]{"_id", "_TRACK_DATA", "_RETRY_COUNT", "_IS_SENDING"},
                        "_id=?", new String[]{String.valueOf(id)}, null, null, null);
            }
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    // Columns are looked up by name, so the loop works for both the all-column
                    // query and the four-column projection; _UPTIME is never read.
                    int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String _TRACK_DATA = cursor.getString(cursor.getColumnIndex("_TRACK_DATA"));
                    int _RETRY_COUNT = cursor.getInt(cursor.getColumnIndex("_RETRY_COUNT"));
                    String _IS_SENDING = cursor.getString(cursor.getColumnIndex("_IS_SENDING"));
                    list.add(new TrackData(_id, _TRACK_DATA, _RETRY_COUNT, _IS_SENDING));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        // Any query or read error is swallowed, and the rows gathered so far are returned.
        return list;

    }


    //根据retryCount分页查询
    public synchronized List<TrackData> findByRetryCount(int id, int page, int pageSize, String[] selectionArgs) {
        List<TrackData> list = new ArrayList<>();
        if(null==myDatabase){
            return list;
        }
        try {
            Cursor cursor = null;
            if (id == -1) {
                // selectionArgs must hold exactly one value for the single placeholder, e.g. {"0"}
                // for rows never retried.
                String selection = "_RETRY_COUNT=?";
                cursor = myDatabase.query(_TableName, null, selection,
                        selectionArgs, null, null, "_id asc", page+ "," + pageSize);
            } else {
                // With a specific id, selectionArgs are ignored and only the id matters.
                cursor = myDatabase.query(_TableName,
                        new String[]{"_id", "_TRACK_DATA", "_RETRY_COUNT", "_IS_SENDING"},
                        "_id=?", new String[]{String.valueOf(id)}, null, null, null);
            }
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String _TRACK_DATA = cursor.getString(cursor.getColumnIndex("_TRACK_DATA"));
                    int _RETRY_COUNT = cursor.getInt(cursor.getColumnIndex("_RETRY_COUNT"));
                    String _IS_SENDING = cursor.getString(cursor.getColumnIndex("_IS_SENDING"));
                    list.add(new TrackData(_id, _TRACK_DATA, _RETRY_COUNT, _IS_SENDING));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }

        return list;

    }


    //根据isSending分页查询
    public synchronized List<TrackData> findByIsSending(int id, int page, int pageSize, String[] selectionArgs) {
        List<TrackData> list = new ArrayList<>();
        if(null==myDatabase){
            return list;
        }
        try {
            Cursor cursor = null;
            if (id == -1) {
                // One value matched against the stored text, so {"false"} finds rows still at the
                // column default.
                String selection = "_IS_SENDING=?";
                cursor = myDatabase.query(_TableName, null, selection,
                        selectionArgs, null, null, "_id asc", page + "," + pageSize);
            } else {
                cursor = myDatabase.query(_TableName,
                        new String[]{"_id", "_TRACK_DATA", "_RETRY_COUNT", "_IS_SENDING"},
                        "_id=?", new String[]{String.valueOf(id)}, null, null, null);
            }

            if (null != cursor) {
                while (cursor.moveToNext()) {
                    int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String _TRACK_DATA = cursor.getString(cursor.getColumnIndex("_TRACK_DATA"));
                    int _RETRY_COUNT = cursor.getInt(cursor.getColumnIndex("_RETRY_COUNT"));
                    String _IS_SENDING = cursor.getString(cursor.getColumnIndex("_IS_SENDING"));
                    list.add(new TrackData(_id, _TRACK_DATA, _RETRY_COUNT, _IS_SENDING));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }

        return list;

    }

    //根据isSending、RetryCount分页查询
    public synchronized List<TrackData>  findByIsSendingWithRetryCount(int id, int page, int pageSize, String[] selectionArgs) {
        List<TrackData> list = new ArrayList<>();
        if(null==myDatabase){
            return list;
        }
        try {
            Cursor cursor = null;
            if (id == -1) {
                // Two values in placeholder order, sending flag first and then retry count, e.g.
                // {"false", "1"} for rows not sending that were retried once.
                String selection = "_IS_SENDING=? AND _RETRY_COUNT=?";
                cursor = myDatabase.query(_TableName, null, selection,
                        selectionArgs, null, null, "_id asc", page + "," + pageSize);
            } else {
                cursor = myDatabase.query(_TableName,
                        new String[]{"_id", "_TRACK_DATA", "_RETRY_COUNT", "_IS_SENDING"},
                        "_id=?", new String[]{String.valueOf(id)}, null, null, null);
            }

            if (null != cursor) {
                while (cursor.moveToNext()) {
                    int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String _TRACK_DATA = cursor.getString(cursor.getColumnIndex("_TRACK_DATA"));
                    int _RETRY_COUNT = cursor.getInt(cursor.getColumnIndex("_RETRY_COUNT"));
                    String _IS_SENDING = cursor.getString(cursor.getColumnIndex("_IS_SENDING"));
                    list.add(new TrackData(_id, _TRACK_DATA, _RETRY_COUNT, _IS_SENDING));
                }
                cursor.close();
            }
        } catch (Exception e) {
        }

        return list;

    }

    /**
     * Only closes myDatabase; the helper's own connection is left to SQLiteOpenHelper.
     */
    public void onDestroyed() {
        closeDatabase();
    }

}
