/*
 * Sends HTTP GET and POST requests, each on a new background thread, and delivers every result on
 * the main thread through Callback. Public get and post go through requestWrap. It wraps the
 * caller's callback to store a new accessToken found in the response body, to refresh the token
 * and resend when the body reports status 1001, and to turn a false succ carrying a msg into an
 * error. The inner six-argument request does the I/O: it adds headers, signs and serializes POST
 * parameters with an app head object, reads the body, logs an analytics event, and retries once
 * through RetryHelper on a non-200 code or an exception. isNetworkConnected is a separate
 * connectivity check.
 */
package com.wm.common.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.R;
import com.wm.common.analysis.BriefAnalysisManager;
import com.wm.common.user.Api;
import com.wm.common.user.UserManager;
import com.wm.common.user.auth.AccessTokenUtils;
import com.wm.common.user.info.UserInfoManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络工具类
 */
public final class NetUtil {

    private static final String TAG = NetUtil.class.getSimpleName();
    private static final String GET = "GET";
    private static final String POST = "POST";
    /**
     * Read on every parsed response, so a change affects responses that arrive afterwards; when
     * false, a new accessToken in the body is ignored.
     */
    public static boolean IS_UPDATE_ACCESS_TOKEN = true; //是否更新后台返回的新token
    /**
     * Bound to the main looper, so every callback posted from the worker thread runs on the main
     * thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private NetUtil() {
    }

    /**
     * A GET with no parameters; the 8000 ms default timeout comes from request.
     */
    public static void get(String url, Map<String, String> headMap, final Callback callback) {
        request(url, GET, headMap, null, callback);
    }


    /**
     * The map is passed along, but the I/O step reads parameters only for POST, so GET values must
     * already be in the url.
     */
    public static void get(String url, Map<String, String> headMap, Map<String, Object> paramMap, final Callback callback) {
        request(url, GET, headMap, paramMap, callback);
    }


    /**
     * A POST with the default 8000 ms timeout; signing may add fields to paramMap.
     */
    public static void post(String url, Map<String, String> headMap, Map<String, Object> paramMap, final Callback callback) {
        request(url, POST, headMap, paramMap, callback);
    }

    /**
     * 自定义超时时间
     */
    public static void post(String url, int timeout, Map<String, String> headMap, Map<String, Object> paramMap, final Callback callback) {
        // timeout is in milliseconds and is used for both the connect timeout and the read
        // timeout.
        requestWrap(url, timeout, POST, headMap, paramMap, callback);
    }

    private static void request(final String url, final String requestWay, final Map<String, String> headMap,
                                final Map<String, Object> paramMap, final Callback callback) {
        // 8 * 1000 = 8000 ms for both connect and read.
        requestWrap(url, 8 * 1000, requestWay, headMap, paramMap, callback);
    }


    private static void requestWrap(final String url, final int timeout, final String requestWay, final Map<String, String> headMap,
                                    final Map<String, Object> paramMap, final Callback callback) {
        // The I/O step reports to this anonymous callback on the main thread; it post-processes
        // the body before the caller's callback is called.
        request(url, timeout, requestWay, headMap, paramMap, new Callback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String data) {
                LogUtil.e(TAG, "data:" + data);
                // A null body becomes "", which the JSONObject constructor rejects, so it ends in
                // the parse-error branch below.
                if (data == null) {
                    data = "";
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    //判断接口是否更新后台返回的新token,更新才去解析已有字段
                    tokenCheck:
                    if (IS_UPDATE_ACCESS_TOKEN) {
                        // getJSONObject throws when data is missing or is not an object, such as
                        // an array or a string; the break then leaves the labeled block, so only
                        // the succ checks run.
                        try {
                            jsonObject.getJSONObject("data");
                        } catch (Exception e) {
                            break tokenCheck;
                        }
                        if (jsonObject.has(NetKey.DATA)) {
                            JSONObject dataObj = jsonObject.getJSONObject(NetKey.DATA);
                            if (dataObj.has(NetKey.ACCESS_TOKEN)) {
                                String accessToken = dataObj.getString(NetKey.ACCESS_TOKEN);

                                // The token is stored only when it is non-empty and differs from
                                // the stored one, so a repeated token causes no write.
                                if (!TextUtils.isEmpty(accessToken) && !accessToken.equals(UserInfoManager.getInstance().getAccessToken())) {
                                    LogUtil.e(TAG, "更新accessToken");
                                    UserInfoManager.getInstance().setAccessToken(accessToken);
                                }
                            }
                        }
                    }

                    // Traced outcomes: {"succ":true} or no succ key gives onSuccess;
                    // {"succ":false,"statusCode":1001} refreshes the token;
                    // {"succ":false,"statusCode":5} gives onSuccess with the body;
                    // {"succ":false,"msg":"x"} gives onError("x"); {"succ":false} gives onSuccess.
                    // A succ or statusCode of the wrong type makes getBoolean or getInt throw,
                    // which lands in the parse-error branch.
                    if (jsonObject.has(NetKey.SUCC)) {
                        //如果返回失败
                        if (!jsonObject.getBoolean(NetKey.SUCC)) {
                            if (jsonObject.has(NetKey.STATUS_CODE)) {
                                // 如果token过期
                                if (StatusCode.ACCESS_TOKEN_INVALID == jsonObject.getInt(NetKey.STATUS_CODE)) {
                                    LogUtil.e(TAG, "access_token 已失效，开始更新accessToken");
                                    // The caller's callback gets nothing until the refresh
                                    // finishes; if the refresh reports onCancel, the caller gets
                                    // no result at all.
                                    AccessTokenUtils.updateAccessToken(new UserManager.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            LogUtil.e(TAG, "accessToken重新获取成功");
                                            // This resolves to the inner six-argument request with
                                            // the caller's own callback. The resent response
                                            // therefore goes straight to the caller without this
                                            // wrapper's token and succ handling, and onStart fires
                                            // a second time.
                                            request(url, timeout, requestWay, headMap, paramMap, callback);
                                        }

                                        @Override
                                        public void onError() {
                                            LogUtil.e(TAG, "accessToken重新获取失败");
                                            if (callback != null) {
                                                callback.onError("accessToken失效，重新请求登录信息失败");
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                            // no-op
                                        }
                                    });
                                } else {
                                    // A failure status other than 1001 is passed on as a success
                                    // with the raw body, so callers must check succ themselves.
                                    if (callback != null) {
                                        callback.onSuccess(data);
                                    }
                                }
                            } else if (jsonObject.has(NetKey.MSG)) {
                                // statusCode takes precedence over msg, so a body that has both
                                // never reaches this branch.
                                String msg = jsonObject.getString(NetKey.MSG);
                                if (callback != null) {
                                    callback.onError(String.valueOf(msg));
                                }
                            } else {
                                if (callback != null) {
                                    callback.onSuccess(data);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(data);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                } catch (JSONException e) {
                    // Every JSONException, including one from a non-JSON body, maps to this fixed
                    // message instead of any server text.
                    if (callback != null) {
                        callback.onError("解析异常");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }


    private static void request(final String url, final int timeout, final String requestWay, final Map<String, String> headMap,
                                final Map<String, Object> paramMap, final Callback callback) {
        // A new helper is made for each call, but its count is stored under a key built from url.
        // That count therefore carries into the recursive retry call and limits it.
        RetryHelper retryHelper = new RetryHelper(url);
        // Filled on the worker thread and read on the main thread only after the handler post,
        // which orders the two.
        final StringBuilder sb = new StringBuilder();
        new Thread(new Runnable() {
            @Override
            public void run() {
                //请求开始
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onStart is posted, so it may run after the connection has already begun.
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                });
                HttpURLConnection conn = null;
                BufferedReader reader = null;
                try {
                    URL urlObj = new URL(url);
                    LogUtil.e(TAG, "URL" + url);
                    conn = (HttpURLConnection) urlObj.openConnection();
                    // The same value bounds connecting and reading separately.
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod(requestWay);
                    // addRequestProperty appends rather than replaces, so a header that is already
                    // present gains a second value.
                    if (headMap != null) {
                        for (String key : headMap.keySet()) {
                            conn.addRequestProperty(key, headMap.get(key));
                        }
                    }
                    // Signing and the body apply only to POST. A GET goes out with just
                    // url, method, headers and timeouts.
                    if (POST.equals(requestWay)) {
                        conn.setDoOutput(true); // 需要输出
                        conn.setDoInput(true); // 需要输入
                        conn.setUseCaches(false); // 不允许缓存
                        conn.addRequestProperty("Content-Type",
                                "application/json;charset=utf-8");
                        // The body is written as UTF-8 to match the charset declared in
                        // Content-Type.
                        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8));

                        // Goes into every POST body under the key head via createParamsJson; a
                        // JSONException only drops the fields not yet added.
                        JSONObject head = new JSONObject();
                        try {
                            head.put("versioncode", AppInfoUtil.getVersionCode());
                            head.put("packagename", AppInfoUtil.getPackageName());
                            head.put("flavorName", CommonConfig.getInstance().getFlavor());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //签名
                        String noncestr = Api.genNonceStr();
                        // noncestr and timestamp are generated on each call and signed together by
                        // Api.sign.
                        String timestamp = Api.getTimeStamp();
                        Map<String, Object> signParams = null;
                        // With no caller parameters, a new map holding only the three signing
                        // fields becomes the body.
                        if (paramMap == null) {
                            signParams = new HashMap<>();
                            signParams.put("noncestr", noncestr);
                            signParams.put("timestamp", timestamp);
                            signParams.put("sign", Api.sign(noncestr, timestamp));
                        } else {
                            //请求参数中已有非空sign字段时不再重新签名
                            if (!paramMap.containsKey("sign") || paramMap.get("sign") == null) {
                                // These puts change the caller's map. On a retry or a token
                                // resend, sign is already present, so the same noncestr and
                                // timestamp are sent again instead of new ones.
                                paramMap.put("noncestr", noncestr);
                                paramMap.put("timestamp", timestamp);
                                paramMap.put("sign", Api.sign(noncestr, timestamp));
                            }
                        }
                        // The map passed here is never null, so createParamsJson's empty-string
                        // case is never reached from this call.
                        String jsBen = createParamsJson(paramMap != null ? paramMap : signParams, head);
                        //对加密接口做特殊处理
                        if (url.contains("/encrypt/")) {
                            // Removes every backslash in the serialized text, including the escape
                            // backslashes org.json writes before characters such as quotes.
                            jsBen = jsBen.replace("\\","");
                        }
                        LogUtil.e(TAG, jsBen);
                        bw.write(jsBen);
                        bw.close();
                    }

                    // For HTTP error statuses, HttpURLConnection throws here, so those reach the
                    // catch block and not the non-200 branch.
                    InputStream input = conn.getInputStream();// 得到网络返回的输入流

                    // Decoding uses the platform default charset, and readLine drops line breaks,
                    // so the body is joined into a single line.
                    reader = new BufferedReader(new InputStreamReader(input));
                    String readLine = null;
                    while ((readLine = reader.readLine()) != null) {
                        sb.append(readLine);
                    }

                    //接口事件统计
                    JSONObject jsonObject = new JSONObject();
                    try {
                        String fileName = url.substring(url.lastIndexOf("/") + 1);
                        jsonObject.put("InterfaceEvent", fileName.contains("?") ? fileName.split("\\?")[0] : fileName);
                        jsonObject.put("code", conn.getResponseCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("InterfaceEvent", jsonObject);

                    // Only exactly 200 counts as success; any other code that still returns a body
                    // takes the retry path.
                    if (conn.getResponseCode() == 200) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(sb.toString());
                                }
                            }
                        });
                    } else {
                        HttpURLConnection finalConn = conn;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (callback != null) {
                                        // With a maximum of one retry, the first failure for a url
                                        // retries after the delay. A later failure, while the
                                        // stored count for that url is still held, reports the
                                        // error instead.
                                        if (!retryHelper.isOverLimitMaxCount()) {
                                            retryHelper.retry(() -> {
                                                String u = url;
                                                //含-v6的地址关闭ipv6并改用去掉-v6的地址重试
                                                if (u.contains("-v6")) {
                                                    // Turning IPv6 off is a CommonConfig setting, so it
                                                    // also affects later requests; every -v6 in the url
                                                    // is removed.
                                                    CommonConfig.getInstance().setUseIPv6(false);
                                                    u = u.replace("-v6", "");
                                                }
                                                // The retry passes on the same callback this call
                                                // received, so a retried wrapped request still gets
                                                // the token and succ handling.
                                                NetUtil.request(u, timeout, requestWay, headMap, paramMap, callback);
                                            });
                                        } else {
                                            // Example: a 302 status gives "302" followed by the
                                            // network error string.
                                            callback.onError(finalConn.getResponseCode() + CommonConfig.getInstance().getContext().getString(R.string.wm_network_error));
                                        }
                                    }
                                } catch (IOException e) {
                                    // Reached if reading the status code throws IOException; the
                                    // message then carries no code.
                                    if (callback != null) {
                                        callback.onError(CommonConfig.getInstance().getContext().getString(R.string.wm_network_error));
                                    }
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Any failure, from a malformed url to a timeout or an HTTP error status,
                    // takes the same retry-then-error path as a non-200 code.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                if (!retryHelper.isOverLimitMaxCount()) {
                                    retryHelper.retry(() -> {
                                        String u = url;
                                        //含-v6的地址关闭ipv6并改用去掉-v6的地址重试
                                        if (u.contains("-v6")) {
                                            CommonConfig.getInstance().setUseIPv6(false);
                                            u = u.replace("-v6", "");
                                        }
                                        NetUtil.request(u, timeout, requestWay, headMap, paramMap, callback);

                                    });
                                } else {
                                    callback.onError(CommonConfig.getInstance().getContext().getString(R.string.wm_network_error));
                                }
                            }
                        }
                    });
                    e.printStackTrace();
                } finally {
                    // The body has already been copied into sb, so the posted callbacks never use
                    // the stream closed here.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 参数拼接成json字符串
     */
    private static String createParamsJson(Map<String, Object> paramMap, JSONObject head) {
        // Returns an empty body when there are no parameters.
        if (paramMap == null) {
            return "";
        }
        Set<String> keySet = paramMap.keySet();
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : keySet) {
                jsonObject.put(key, paramMap.get(key));
            }
            // head is put last, so it replaces any parameter also named head.
            jsonObject.put("head", head);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected() {
        // Without the network-state permission the state cannot be read, so the method reports
        // connected; it does the same when the service is missing.
        if (!HiddenFileUtils.isHasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return true;
        }

        ConnectivityManager manager = (ConnectivityManager)
                CommonConfig.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return true;
        }
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, unlike NetworkUtil.isConnected,
        // which requires isConnected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * 网络请求回调接口
     */
    public interface Callback {

        /**
         * 请求开始
         */
        void onStart();

        /**
         * 请求成功
         */
        void onSuccess(String data);

        /**
         * 请求失败
         */
        void onError(String msg);
    }

    /**
     * 网络返回的json key
     */
    public interface NetKey {
        /**
         * 数据字段
         */
        String DATA = "data";
        /**
         * 状态码字段
         */
        String STATUS_CODE = "statusCode";
        /**
         * 消息提示字段
         */
        String MSG = "msg";
        /**
         * 请求是否成功
         */
        String SUCC = "succ";

        /**
         * 返回Token
         */
        String ACCESS_TOKEN = "accessToken";
    }


    /**
     * 预定义状态码
     */
    public interface StatusCode {
        /**
         * token失效
         */
        int ACCESS_TOKEN_INVALID = 1001;
    }
}
