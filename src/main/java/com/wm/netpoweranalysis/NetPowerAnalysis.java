/*
 * Queues analytics events and uploads them to a collector. Ordinary events are kept in a SQLite
 * table, and two special kinds are kept in shared preferences until an upload succeeds.
 * uploadDataWithUserInfo builds the JSON record and either uploads ad events at once on a second
 * pool or posts a COLLECTION_TRACK_DATA message to the shared handler, which stores, batches and
 * resends records. Each upload runs on a pool thread and reports back by posting a success or
 * failure message with the record id, so the handler deletes the row or raises its retry count.
 * sendSourceEvent separately reports an activation event to a tracking URL, making at most two
 * calls.
 */
package com.wm.netpoweranalysis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.user.Api;
import com.wm.common.util.IdUtil;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.netpoweranalysis.sqlite.TrackData;
import com.wm.netpoweranalysis.sqlite.WmTrackSqliteManager;
import com.wm.netpoweranalysis.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetPowerAnalysis {
    /**
     * Shared by all instances and null until the first constructor runs, which is how the
     * constructor tells a first init apart.
     */
    private static SharedPreferences mSp;
    /**
     * The storage manager, set by the constructor; the handler uses it with no null check, so a
     * handler message that touches storage must not run before an instance has been built.
     */
    private static WmTrackSqliteManager instance;

    /**
     * With an unbounded LinkedBlockingQueue the pool never grows past its 7 core threads. Tasks
     * are rejected only after shutdown, and DiscardPolicy then drops them silently.
     */
    static final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(7, Integer.MAX_VALUE, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new ThreadPoolExecutor.DiscardPolicy());
    /**
     * A separate pool for ad events, so they never wait behind stored uploads and retries.
     */
    static final ThreadPoolExecutor threadPoolExecutorNew = new ThreadPoolExecutor(7, Integer.MAX_VALUE, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new ThreadPoolExecutor.DiscardPolicy());
    /**
     * True while a SEND_TRACK_DATA batch loop is scheduled, so a new collection does not start a
     * second loop.
     */
    private static boolean isStartLoop;

    /**
     * Cached per instance and loaded lazily from DataPersistence by sendSourceEvent.
     */
    private String callbackData;
    private static boolean isFirstUploadTrackData = true;

    public NetPowerAnalysis() {
        // Checked before mSp is assigned, because the assignment below makes it non-null.
        boolean isFirstInit = mSp == null;
        mSp = CommonConfig.getInstance().getContext().getSharedPreferences("netpower_analysis_sp", Context.MODE_PRIVATE);
        if (isFirstInit) {
            // Sending flags left by an earlier process refer to uploads that no longer exist
            mSp.edit().putBoolean("is_np_callback_event_sending", false).putBoolean("is_wm_launch_event_sending", false).apply();
        }
        instance = WmTrackSqliteManager.getInstance();
        // The first retry tick runs after 1 s and reschedules itself; the check for rows stuck in
        // the sending state starts after 3 s.
        mHandler.sendEmptyMessageDelayed(NetPowerAnalysisConstants.AnalysisKey.RETRY_TRACK_DATA, 1000);
        mHandler.sendEmptyMessageDelayed(NetPowerAnalysisConstants.AnalysisKey.SEND_LAST_SEND_DATA, 3000);
    }

    /**
     * Every change to the table shown here runs in handleMessage, or in doExecute called from it,
     * so these changes never overlap each other.
     */
    protected static final Handler mHandler = new Handler() {

        // Ids of rows found with the sending flag on an earlier check; created lazily and cleared
        // as rows are deleted.
        private Map<Integer, TrackData> isSendingData;

        // Number of retry ticks handled so far, so roughly the number of seconds since the first
        // tick.
        int count = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == NetPowerAnalysisConstants.AnalysisKey.RETRY_TRACK_DATA) {
                // Ticks once per second
                count++;

                // Resend pending special events during the first ticks and then every 5 ticks
                if ((count >= 1 && count <= 5 || count % 5 == 0) && mSp != null) {
                    String np_callback_event = mSp.getString("np_callback_event", "");
                    boolean isSend = mSp.getBoolean("is_np_callback_event_sending", false);
                    if (!TextUtils.isEmpty(np_callback_event) && !isSend) {
                        // The flag is set before queueing so the next tick does not queue the same
                        // event again while this upload runs.
                        mSp.edit().putBoolean("is_np_callback_event_sending", true).apply();
                        threadPoolExecutor.execute(getEventTrackDataRunnable(-1, np_callback_event));
                    }
                    Set<String> wmLaunchEvent = mSp.getStringSet("wm_launch_event", new HashSet<>());
                    boolean isWMLaunchEventSending = mSp.getBoolean("is_wm_launch_event_sending", false);
                    if (!isWMLaunchEventSending) {
                        // The flag becomes true only when there is at least one stored launch
                        // event to send.
                        mSp.edit().putBoolean("is_wm_launch_event_sending", wmLaunchEvent != null && wmLaunchEvent.size() > 0).apply();
                    }
                    // The loop uses the flag read before the write above. For example, with two
                    // stored events and the flag false, both are queued on this tick and neither
                    // is queued again until an upload result clears the flag.
                    for (String data : wmLaunchEvent) {
                        if (!TextUtils.isEmpty(data) && !isWMLaunchEventSending) {
                            threadPoolExecutor.execute(getEventTrackDataRunnable(-2, data));
                        }
                    }
                }

                // Records with more retries are resent less often
                if ((count % 3 == 0) ||
                        count == 1) {
                    // Rows with retry count 1 or 2 are resent on tick 1 and every 3rd tick, count
                    // 3 on tick 3 and every 6th, count 4 on tick 5 and every 50th, and count 5 on
                    // tick 7 and every 300th.
                    retryDataTrack(1);
                    retryDataTrack(2);
                }
                if ((count % 6 == 0) ||
                        count == 3) {
                    retryDataTrack(3);
                }
                if ((count % 50 == 0) ||
                        count == 5) {
                    retryDataTrack(4);
                }
                if ((count % 300 == 0) ||
                        count == 7) {
                    retryDataTrack(5);
                }
                // Rescheduling here keeps the tick running for as long as the handler lives.
                mHandler.sendEmptyMessageDelayed(NetPowerAnalysisConstants.AnalysisKey.RETRY_TRACK_DATA, 1000);
            } else if (msg.what == NetPowerAnalysisConstants.AnalysisKey.SEND_LAST_SEND_DATA) {
                // Repeats every 5 s while any row is still flagged as sending, and stops once none
                // are.
                if (isSendingDataTrack()) {
                    mHandler.sendEmptyMessageDelayed(NetPowerAnalysisConstants.AnalysisKey.SEND_LAST_SEND_DATA, 5 * 1000);
                }
            } else if (msg.what == NetPowerAnalysisConstants.AnalysisKey.COLLECTION_TRACK_DATA) {
                if (msg.obj instanceof String) {
                    // arg1 selects the storage: 0 is a table row, 1 is the single callback event,
                    // 2 is the launch event set.
                    if (msg.arg1 == 0) {
                        instance.insert((String) msg.obj);
                    } else if (msg.arg1 == 1) {
                        if (mSp != null) {
                            // Only one callback event is kept, so a newer one replaces an unsent
                            // older one.
                            mSp.edit().putString("np_callback_event", (String) msg.obj).apply();
                            mSp.edit().putBoolean("is_np_callback_event_sending", true).apply();
                        }
                        // Returning here skips the batch loop below, because this event is not
                        // stored in the table.
                        threadPoolExecutor.execute(getEventTrackDataRunnable(-1, (String) msg.obj));
                        return;
                    } else if (msg.arg1 == 2) {
                        if (mSp != null) {
                            Set<String> wmLaunchEvent = mSp.getStringSet("wm_launch_event", new HashSet<>());
                            // The set returned by getStringSet must not be modified, so a copy is
                            // edited and written back.
                            Set<String> temp = new HashSet<>();
                            if (wmLaunchEvent != null) {
                                temp.addAll(wmLaunchEvent);
                                temp.add((String) msg.obj);
                            }
                            mSp.edit().putStringSet("wm_launch_event", temp).apply();
                            mSp.edit().putBoolean("is_wm_launch_event_sending", true).apply();
                            // Every stored launch event is queued again, not only the new one.
                            for (String data : temp) {
                                threadPoolExecutor.execute(getEventTrackDataRunnable(-2, data));
                            }
                        }
                        return;
                    }
                }
                // When offline the row stays in the table and is picked up by a later collection
                // or retry tick.
                if (!Utils.isNetworkConnected()) return;
                if (!isStartLoop) {
                    mHandler.sendEmptyMessage(NetPowerAnalysisConstants.AnalysisKey.SEND_TRACK_DATA);
                }
            } else if (msg.what == NetPowerAnalysisConstants.AnalysisKey.SEND_TRACK_DATA) {
                if (!Utils.isNetworkConnected()) {
                    isStartLoop = false;
                    return;
                }
                // Judging from the values written by update, the selection picks up to 5 rows
                // whose sending flag is "false" and whose retry count is 0.
                List<TrackData> toBeUploadedData = instance.find(-1, 0, 5, new String[]{"false", String.valueOf(0)}, true, true);
                // A full batch means more records may be waiting, so keep looping
                isStartLoop = toBeUploadedData.size() == 5;
                for (TrackData data : toBeUploadedData) {
                    if (data.getRetryCount() > NetPowerAnalysisConstants.AnalysisKey.RETRY_COUNT_LIMIT) {
                        instance.delete(data.get_id());
                        if (isSendingData != null) {
                            isSendingData.remove(data.get_id());
                        }
                    } else {
                        // The count is raised before doExecute writes the row, so the row leaves
                        // the count-0 pool. For example, 0 becomes 1, and the row is then resent
                        // by the tier-1 retry if its upload fails to report back.
                        data.setRetryCount(data.getRetryCount() + 1);
                        doExecute(data);
                        isFirstUploadTrackData = true;
                    }
                }
                if (isStartLoop) {
                    // A full batch of 5 means more rows may be waiting, so the next batch runs in
                    // 3 s.
                    mHandler.sendEmptyMessageDelayed(NetPowerAnalysisConstants.AnalysisKey.SEND_TRACK_DATA, 3000);
                }
            } else if (msg.what == NetPowerAnalysisConstants.AnalysisKey.SEND_TRACK_DATA_SUCCESS) {
                // A successful upload removes the row and forgets it in the stuck-row map.
                List<TrackData> trackData = instance.find(msg.arg1, 0, 1, null);
                for (TrackData data : trackData) {
                    instance.delete(data.get_id());
                    if (isSendingData != null) {
                        isSendingData.remove(data.get_id());
                    }
                }
            } else if (msg.what == NetPowerAnalysisConstants.AnalysisKey.SEND_TRACK_DATA_FAILURE) {
                List<TrackData> trackData = instance.find(msg.arg1, 0, 1, null);
                for (TrackData data : trackData) {
                    // A row that fails at the limit of 5 is dropped. Otherwise its count goes up
                    // and its flag is cleared, so a slower tier resends it; for example, count 2
                    // becomes 3 and is then resent every 6th tick.
                    if (data.getRetryCount() == NetPowerAnalysisConstants.AnalysisKey.RETRY_COUNT_LIMIT) {
                        instance.delete(data.get_id());
                    } else {
                        instance.update(data.get_id(), data.getTrackData(), data.getRetryCount() + 1, "false");
                    }
                }
            }
        }

        // The parameter is a retry count tier and hides the tick field. Up to 10 idle rows with
        // that count are resent without changing the count, which changes only on a failure
        // report.
        private void retryDataTrack(int count) {
            List<TrackData> toBeUploadedData = instance.find(-1, 0, 10, new String[]{"false", String.valueOf(count)}, true, true);
            if (toBeUploadedData.size() == 0) return;
            for (TrackData data : toBeUploadedData) {
                doExecute(data);
            }
        }

        private boolean isSendingDataTrack() {
            // Records still marked as sending; resend those already seen on a previous check
            List<TrackData> toBeUploadedData = instance.find(-1, 0, 10, new String[]{"true"}, true, false);
            if (toBeUploadedData.size() == 0) {
                return false;
            }
            for (TrackData data : toBeUploadedData) {
                if (isSendingData == null) {
                    isSendingData = new HashMap<>();
                }
                if (isSendingData.containsKey(data.get_id())) {
                    doExecute(data);
                } else {
                    isSendingData.put(data.get_id(), data);
                }
            }
            // True keeps the SEND_LAST_SEND_DATA check scheduled.
            return true;
        }
    };

    /**
     * Marks the record as sending before queueing it. If more than 90 tasks are waiting, it
     * clears the flag again and returns, so a retry tier picks the record up later.
     */
    private static void doExecute(TrackData data) {
        ThreadPoolExecutor executor = threadPoolExecutor;
        long size = executor.getQueue().size();
        // The row is flagged before the queue check so the retry queries skip it while it waits in
        // the pool.
        instance.update(data.get_id(), data.getTrackData(), data.getRetryCount(), "true");
        if (size > 90) {
            instance.update(data.get_id(), data.getTrackData(), data.getRetryCount(), "false");
            return;
        }
        if (!executor.isShutdown()) {
            try {
                // The queued task reports back through the handler with this row id.
                executor.execute(getEventTrackDataRunnable(data.get_id(), data.getTrackData()));
            } catch (RejectedExecutionException executionException) {
                instance.update(data.get_id(), data.getTrackData(), data.getRetryCount(), "false");
            }
        } else {
            instance.update(data.get_id(), data.getTrackData(), data.getRetryCount(), "false");
        }
    }

    /**
     * id -1 marks the callback event, -2 a launch event, and any other id a table row; callbacks
     * branch on it.
     */
    private static Runnable getEventTrackDataRunnable(int id, String data) {
        return () -> {

            NetpowerTrackUtil util = new NetpowerTrackUtil();
            String url = NetPowerAnalysisConstants.getDomain() + NetPowerAnalysisConstants.Url.LOG_RECEIVE;
            util.upload(url, id, data, new NetpowerTrackUtil.Callback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int id, String origin, String data) {

                    // The stored callback event is cleared only on success; then the day-active
                    // report runs unless the core reports the same day.
                    if (id == -1) {
                        if (mSp != null) {
                            mSp.edit().putString("np_callback_event", "").apply();
                            mSp.edit().putBoolean("is_np_callback_event_sending", false).apply();
                        }
                        if (!NetpowerAnalysisCore.getInstance().isSameDay()) {
                            NetpowerAnalysisCore.getInstance().dayActive();
                        }

                    } else if (id == -2) {
                        if (mSp != null) {
                            Set<String> wmLaunchEvent = mSp.getStringSet("wm_launch_event", new HashSet<>());
                            Set<String> temp = new HashSet<>();
                            if (wmLaunchEvent != null) {
                                temp.addAll(wmLaunchEvent);
                                // origin is the uploaded text, so exactly that launch event is
                                // removed from the stored set.
                                temp.remove(origin);
                            }

                            mSp.edit().putStringSet("wm_launch_event", temp).apply();
                            // The flag is cleared even if other launch events remain, which lets a
                            // later tick queue them again.
                            mSp.edit().putBoolean("is_wm_launch_event_sending", false).apply();
                        }
                    } else {
                        // Row results are posted to the handler so the table changes run there
                        // rather than on this pool thread.
                        Message success = Message.obtain();
                        success.what = NetPowerAnalysisConstants.AnalysisKey.SEND_TRACK_DATA_SUCCESS;
                        success.arg1 = id;
                        mHandler.sendMessage(success);
                    }
                }

                @Override
                public void onError(int id, String errorMsg) {
                    LogUtil.e("NetpowerTrackUtil", "upload:onError()   id=" + id + "  errorMsg=" + errorMsg);
                    // For the special events a failure only clears the flag; the stored event
                    // stays and a later tick resends it.
                    if (id == -1) {
                        if (mSp != null) {
                            mSp.edit().putBoolean("is_np_callback_event_sending", false).apply();
                        }
                    } else if (id == -2) {
                        if (mSp != null) {
                            mSp.edit().putBoolean("is_wm_launch_event_sending", false).apply();
                        }
                    } else {
                        Message failure = Message.obtain();
                        failure.what = NetPowerAnalysisConstants.AnalysisKey.SEND_TRACK_DATA_FAILURE;
                        failure.arg1 = id;
                        mHandler.sendMessage(failure);
                    }
                }
            });
        };
    }

    /**
     * Builds one event record with short keys. It adds counters and a fresh uuid into the caller's
     * extraJson object in place; if a put throws, the record built so far is returned.
     */
    protected String generatorDataStr(String event_key, JSONObject extraJson, JSONObject userJson) {
        JSONObject root = new JSONObject();
        try {
            root.put("id", Utils.trackParamsBean.getUserId());
            root.put("u", userJson);
            root.put("a", Utils.getAppInfo());
            root.put("c", Utils.trackParamsBean.getChannelName());
            root.put("d", Utils.getDeviceInfoNew());
            root.put("s", Utils.SESSION_ID);
            root.put("en", event_key);
            root.put("et", Api.getTimeStamp());

            if (extraJson == null) {
                extraJson = new JSONObject();
            }
            extraJson.put("totalCount", Utils.getEventCount());
            extraJson.put("serialNo", Utils.getEventCountByName(event_key));
            extraJson.put("uuid", UUID.randomUUID().toString());
            root.put("ep", extraJson);
            root.put("g", Utils.getGeoInfoNew());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    /**
     * Posts a message with the given what code and id in arg1, the same shape the handler reads
     * for upload results.
     */
    protected static void sendTrackData(int type, int id) {
        Message msg = Message.obtain();
        msg.what = type;
        msg.arg1 = id;
        mHandler.sendMessage(msg);
    }

    protected void uploadDataWithUserInfo(String s, JSONObject extraJson, JSONObject userInfo) {
        String data = generatorDataStr(s, extraJson, userInfo);
        // Ad events are uploaded directly without being stored
        if ("ad_request".equals(s) ||
                "ad_show".equals(s) ||
                "ad_clicked".equals(s) ||
                "ad_close".equals(s)) {
            // After shutdown the ad event is dropped without being stored.
            if (threadPoolExecutorNew.isShutdown()) return;
            threadPoolExecutorNew.execute(() -> {

                NetpowerTrackUtil util = new NetpowerTrackUtil();
                String url = NetPowerAnalysisConstants.getDomain() + NetPowerAnalysisConstants.Url.LOG_RECEIVE;
                // Id 0 is passed because nothing is stored for ad events, and errors are ignored,
                // so a failed ad upload is not retried.
                util.upload(url, 0, data, new NetpowerTrackUtil.Callback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int id, String origin, String data) {
                        LogUtil.e("NetpowerTrackUtil", "upload:onSuccess()   id=" + id + "  origin=" + origin + "   data=" + data);
                    }

                    @Override
                    public void onError(int id, String errorMsg) {

                    }
                });
            });

        } else {
            Message msg = Message.obtain();
            msg.what = NetPowerAnalysisConstants.AnalysisKey.COLLECTION_TRACK_DATA;
            msg.obj = data;
            // The event name picks the storage that the handler uses, as arg1.
            if ("np_callback_event".equals(s)) {
                msg.arg1 = 1;
            } else if ("wm_launch_event".equals(s)) {
                msg.arg1 = 2;
            } else {
                msg.arg1 = 0;
            }
            mHandler.sendMessage(msg);
        }
    }

    public void sendSourceEvent(String event_type, Map<String, String> args) {
        // The public entry always allows one more call if the first one fails.
        sendSourceEvent(event_type, args, true);
    }

    private void sendSourceEvent(String event_type, Map<String, String> args, boolean isFirst) {
        Map params = args;
        if (TextUtils.isEmpty(callbackData)) {
            callbackData = DataPersistence.getInstance().getCallbackData();
        }
        // Nothing is sent until callback data is available.
        if (TextUtils.isEmpty(callbackData)) {
            return;
        }
        if (params == null) {
            // With a non-null map, the keys below are written into the caller's own map.
            params = new HashMap<String, String>();
        }
        if (!TextUtils.isEmpty(IdUtil.getOAID())) {
            params.put("oaid", IdUtil.getOAID());
        }
        params.put("os", "0");
        params.put("event_type", event_type);
        params.put("callback", callbackData);
        Map finalParams = params;

        // The URL comes from a system property or its default. A non-zero "code" in the reply or a
        // network error triggers one more call with isFirst false, so there are at most two calls;
        // a reply that is not valid JSON is only logged.
        NetUtil.get(Utils.mergeUrlAndParams(System.getProperty("oceanengine.url", "https://ad.oceanengine.com/track/activate/"), finalParams), null, null, new NetUtil.Callback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.getInt("code");
                        if (0 != code) {
                            if (isFirst) {
                                // The second call gets the already filled map, so the same keys
                                // are written again with the same values.
                                sendSourceEvent(event_type, finalParams, false);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (isFirst) {
                    sendSourceEvent(event_type, finalParams, false);
                }
            }
        });
    }


    public abstract void onDestroyed();

}
