/*
 * Sends GET and POST requests on a new background thread for each call and delivers results
 * through Callback on the main looper. Public get and post go through requestWrap. It wraps the
 * caller's Callback in an adapter that parses the JSON body and stores a returned accessToken. On
 * statusCode 1001 the adapter refreshes the token and resends. The six-argument request opens the
 * HttpURLConnection, signs and writes the POST body, reports the response code to
 * BriefAnalysisManager, and on a non-200 code or any exception asks a RetryHelper whether to
 * resend. testDNS is a separate blocking check that a host resolves within one second.
 */
package com.wm.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wm.common.CommonConfig;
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
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求工具
 */
@Deprecated
public final class HttpUtil {
    private static final String TAG = "HttpUtil";
    private static final String GET = "GET";
    private static final String POST = "POST";
    /**
     * Bound to the main looper when the class loads, so every onStart, onSuccess and onError
     * posted from a worker thread runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private HttpUtil() {
    }

    /**
     * Uses the default 4000 ms timeout for both connect and read. Caller headers are sent on every
     * request, but signed params are only applied on POST, so a GET sends none.
     */
    public static void get(String url, Map<String, String> headers, Callback callback) {
        request(url, GET, headers, null ,callback);
    }

    /**
     * Uses the 4000 ms default timeout. A non-null paramsMap must be mutable, because noncestr,
     * timestamp and sign may be added to it in place; an unmodifiable map makes put throw, and
     * that exception takes the retry path.
     */
    public static void post(String url, Map<String, String> headers, Map<String, String> paramsMap, Callback callback) {
        request(url, POST, headers, paramsMap, callback);
    }

    /**
     * The timeout is applied to both connect and read. It is passed unchanged to every retry and
     * to the resend after a token refresh.
     */
    public static void post(String url, int timeout, Map<String, String> headers, Map<String, String> paramsMap, Callback callback) {
        requestWrap(url, timeout, POST, headers, paramsMap, callback);
    }

    private static void request(String url, String requestWay, Map<String, String> headers, Map<String, String> params, final Callback callback) {
        final int timeout = 4000;
        requestWrap(url, timeout, requestWay, headers, params, callback);
    }

    /**
     * The adapter passed below is never null, so the inner request always runs its retry path and
     * reports through it; only the adapter checks the caller's callback for null.
     */
    private static void requestWrap(String url, final int timeout, String requestWay, final Map<String, String> headers, final Map<String, String> params, final Callback callback) {
        request(url, timeout, requestWay, headers, params, new Callback() {
            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(String data) {
                // Outcomes: a body that is not a JSON object, or a null body, gives onError; no
                // "succ" key gives onSuccess(data); succ true gives onSuccess; succ false with
                // statusCode 1001 starts a token refresh; succ false with another statusCode, such
                // as 5, still gives onSuccess(data), so the caller must check succ itself; succ
                // false without statusCode gives onError.
                LogUtil.e(TAG, "data:" + data);
                if (data == null) {
                    data = "";
                }
                try {
                    JSONObject object = new JSONObject(data);
                    // The token step runs only when the NetUtil flag is set, and it runs before
                    // succ is checked, so even a failed response can carry a token that gets
                    // stored.
                    if (NetUtil.IS_UPDATE_ACCESS_TOKEN && object.has("data")) {
                        // "data" 不是对象时跳过accessToken的更新
                        boolean isDataObject = true;
                        try {
                            object.getJSONObject("data");
                        } catch (Exception e) {
                            isDataObject = false;
                        }
                        if (isDataObject) {
                            JSONObject accessTokenObj = object.getJSONObject("data");
                            if (accessTokenObj.has("accessToken")) {
                                String newToken = accessTokenObj.getString("accessToken");
                                // The token is stored only when it is non-empty and differs from
                                // the current one, so the same value is not rewritten on every
                                // response.
                                if (!TextUtils.isEmpty(newToken) && !newToken.equals(UserInfoManager.getInstance().getAccessToken())) {
                                    LogUtil.e(TAG, "更新accessToken");
                                    UserInfoManager.getInstance().setAccessToken(newToken);
                                }
                            }
                        }
                    }
                    boolean succ = false;
                    if (object.has("succ")) {
                        // getBoolean throws JSONException if succ cannot be read as a boolean,
                        // which lands in the catch below and gives onError.
                        succ = object.getBoolean("succ");
                        if (!succ) {
                            if (object.has("statusCode")) {
                                int code = object.getInt("statusCode");
                                if (1001 == code) {
                                    LogUtil.e(TAG, "access_token 已失效，开始更新accessToken");
                                    // The caller gets no callback for this attempt. If the refresh
                                    // fails, the caller receives onError.
                                    AccessTokenUtils.updateAccessToken(new UserManager.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            LogUtil.e(TAG, "accessToken重新获取成功");
                                            // The resend uses the caller's own callback, not this
                                            // adapter. Its body therefore reaches the caller
                                            // unparsed: no succ check, no token update, and no
                                            // second refresh if 1001 comes back.
                                            request(url, timeout, requestWay, headers, params, callback);
                                        }

                                        @Override
                                        public void onError() {
                                            LogUtil.e(TAG, "accessToken重新获取失败");
                                            if (callback != null) {
                                                callback.onError();
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                } else {
                                    if (callback != null) {
                                        callback.onSuccess(data);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        }
                        if (succ) {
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
                    // Any JSONException above, including one in the token step, ends here with
                    // onError and no onSuccess.
                    if (callback != null) {
                        callback.onError();
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /**
     *
     * @param url url
     * @param timeout 超时时间
     * @param requestWay get or post
     * @param headers 请求头
     * @param paramsMap 请求参数
     * @param callback 回调
     */
    private static void request(final String url, final int timeout, final String requestWay, final Map<String, String> headers, final Map<String, String> paramsMap, final Callback callback) {
        // Created from the URL for each call; its isOverLimitMaxCount decides whether a failed
        // attempt is resent or reported as onError.
        final RetryHelper retryHelper = new RetryHelper(url);
        // readLine strips line breaks, so a body "a\nb" is delivered as "ab".
        final StringBuilder stringBuilder = new StringBuilder();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // onStart is only posted, not awaited, so it can run on the main thread after the
                // connection work below has already begun.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                });
                HttpURLConnection connection = null;
                BufferedReader bufferedReader = null;
                try {
                    URL httpUrl = new URL(url);
                    LogUtil.e(TAG, url);
                    connection = (HttpURLConnection) httpUrl.openConnection();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    connection.setRequestMethod(requestWay);
                    if (headers != null) {
                        Set<String> set = headers.keySet();
                        for (String key : set) {
                            connection.addRequestProperty(key, headers.get(key));

                        }
                    }
                    // Only POST gets a body, the JSON Content-Type and the signing fields.
                    // setDoOutput must come before getOutputStream, and the body is written and
                    // closed before getResponseCode is read. addRequestProperty adds a value
                    // rather than replacing one, so a caller's own Content-Type header is sent
                    // alongside this one.
                    if (POST.equals(requestWay)) {
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        connection.setUseCaches(false);
                        //设置头部类型
                        connection.addRequestProperty("Content-Type", "application/json;charset=utf-8");

                        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8));
                        // If a put fails, the JSONException is only printed; head stays partly
                        // filled and the request still goes out.
                        JSONObject headJson = new JSONObject();
                        try {
                            headJson.put("versioncode", AppInfoUtil.getVersionCode());
                            headJson.put("packagename", AppInfoUtil.getPackageName());
                            headJson.put("flavorName", CommonConfig.getInstance().getFlavor());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A fresh nonce and timestamp are signed on each attempt. With a null
                        // paramsMap, a new map holds only these three fields. A caller's map gets
                        // them added in place only when its sign is missing or empty. Because the
                        // map is changed, a retry with the same map keeps the first sign and
                        // timestamp instead of making new ones.
                        String noncestr = Api.genNonceStr();
                        String timestamp = Api.getTimeStamp();
                        Map<String, String> params = null;
                        if (paramsMap == null) {
                            params = new HashMap<>();
                            params.put("noncestr", noncestr);
                            params.put("timestamp", timestamp);
                            params.put("sign", Api.sign(noncestr, timestamp));
                        } else {
                            if (!paramsMap.containsKey("sign") || TextUtils.isEmpty(paramsMap.get("sign"))) {
                                paramsMap.put("noncestr", noncestr);
                                paramsMap.put("timestamp", timestamp);
                                paramsMap.put("sign", Api.sign(noncestr, timestamp));
                            }
                        }
                        // Example: a caller map {uid: "7"} becomes
                        // {"uid":"7","noncestr":…,"timestamp":…,"sign":…,"head":{…}}, with every
                        // value sent as a string.
                        String json = createParamsJson(paramsMap == null ? params : paramsMap, headJson);
                        LogUtil.e(TAG, json);
                        //输出到流当中
                        bufferedWriter.write(json);
                        bufferedWriter.close();
                    }
                    JSONObject properties = new JSONObject();
                    try {
                        // The event name is the last path segment without its query. A URL ending
                        // in "/user/login?x=1" gives "login?x=1", and splitting at "?" leaves
                        // "login".
                        String event = url.substring(url.lastIndexOf("/") + 1);
                        if(event.contains("?")){
                            event = event.split("\\?")[0];
                        }
                        properties.put("InterfaceEvent", event);
                        properties.put("code", connection.getResponseCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Every response code is reported before the body is read, including error
                    // codes. Exceptions thrown earlier, such as a failed connect, skip this
                    // report.
                    BriefAnalysisManager.getInstance().onNetpowerAnalysisEvent("InterfaceEvent", properties);
                    LogUtil.e(TAG, "responseCode" + ":" + connection.getResponseCode());
                    // Only 200 counts as success; any other code, including other 2xx codes, goes
                    // to the retry path.
                    if (connection.getResponseCode() == 200) {
                        InputStream inputStream = connection.getInputStream();
                        // InputStreamReader without a charset uses the platform default, which on
                        // Android is UTF-8.
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(stringBuilder.toString());
                                }
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    // Runs on the main thread. Under the limit, the resend is
                                    // handed to retryHelper; otherwise the caller gets onError. A
                                    // URL containing "-v6" is resent with that text removed, and
                                    // IPv6 is switched off in CommonConfig for later requests: a
                                    // host "api-v6" becomes "api".
                                    if (!retryHelper.isOverLimitMaxCount()) {
                                        retryHelper.retry(() -> {
                                            String r_url = url;
                                            if (r_url.contains("-v6")) {
                                                CommonConfig.getInstance().setUseIPv6(false);
                                                r_url = r_url.replace("-v6", "");
                                            }
                                            request(r_url, timeout, requestWay, headers, paramsMap, callback);
                                        });
                                    } else {
                                        callback.onError();
                                    }

                                }

                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception goes through the same retry-or-onError path as a non-200 code,
                    // including a malformed URL, a timeout or an unmodifiable paramsMap.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                if (!retryHelper.isOverLimitMaxCount()) {
                                    retryHelper.retry(() -> {
                                        String r_url = url;
                                        if (r_url.contains("-v6")) {
                                            CommonConfig.getInstance().setUseIPv6(false);
                                            r_url = r_url.replace("-v6", "");
                                        }
                                        request(r_url, timeout, requestWay, headers, paramsMap, callback);
                                    });
                                } else {
                                    callback.onError();
                                }

                            }

                        }
                    });
                    e.printStackTrace();
                } finally {
                    // Runs on the worker thread after the outcome has been posted; disconnect is
                    // reached on success, error and exception alike.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();

    }

    /**
     * Resolves a host on its own thread so that testDNS can stop waiting after a timeout. set and
     * get are synchronized because the worker writes inetAddr while the calling thread reads it.
     */
    private static class DNSResolver implements Runnable {
        private String domain;
        private InetAddress inetAddr;

        public DNSResolver(String domain) {
            this.domain = domain;
        }

        @Override
        public void run() {
            InetAddress addr;
            try {
                // On UnknownHostException nothing is set, so inetAddr stays null and testDNS
                // reports failure.
                addr = InetAddress.getByName(domain);
                set(addr);
            } catch (UnknownHostException e) {
            }
        }

        public synchronized void set(InetAddress inetaddr) {
            this.inetAddr = inetaddr;
        }

        public synchronized InetAddress get() {
            return inetAddr;
        }
    }

    /**
     * Returns true only if the name resolved within 1000 ms. A slower lookup returns false while
     * its thread keeps running, and an interrupted join is caught and also gives false. The
     * calling thread blocks for up to a second, so this should not run on the main looper.
     */
    public static boolean testDNS(String domain) {
        boolean result = false;
        try {
            DNSResolver dnsResolver = new DNSResolver(domain);
            Thread t = new Thread(dnsResolver);
            t.start();
            t.join(1000);
            InetAddress inetAddr = dnsResolver.get();
            if (inetAddr == null) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 根据map 产生json格式的数据
     */
    private static String createParamsJson(Map<String, String> map, JSONObject headJson) {
        // A null map gives an empty string rather than "{}". Values are put as strings and "head"
        // is put last, so a caller key named "head" is replaced by headJson.
        if (map == null) {
            return "";
        }
        Set<String> keySet = map.keySet();
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : keySet) {
                String value = map.get(key);
                jsonObject.put(key, value);
            }
            jsonObject.put("head", headJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The inner request posts all three methods to the main looper. onStart fires once per send
     * attempt, so a retried or token-refreshed request calls it again.
     */
    public interface Callback {
        void onStart();

        void onSuccess(String data);

        void onError();
    }
}
