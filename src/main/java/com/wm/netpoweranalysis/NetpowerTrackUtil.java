/*
 * Sends tracking payloads over HTTP and reports the outcome through Callback with the caller's
 * tag. upload goes through doPost, which gzips the JSON with Utils.compressForGzip, wraps it in a
 * multipart form part named "body", and posts synchronously with a static OkHttpClient created on
 * first use. doUpload is a separate HttpURLConnection path that sends raw JSON as UTF-8 and reads
 * the response body. Both block the calling thread, so callers must run them off the Android main
 * thread.
 */
package com.wm.netpoweranalysis;

import android.util.Log;

import com.wm.common.util.LogUtil;
import com.wm.netpoweranalysis.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class NetpowerTrackUtil {

    private static final String TAG = NetpowerTrackUtil.class.getSimpleName();
    private static final String GET = "GET";
    private static final String POST = "POST";

    public void upload(String url, int tag, String json, Callback callback) {
        // The timeout is fixed at 10 seconds, and it only takes effect if this call is what
        // creates the shared client.
        doPost(url, 10, tag, json, callback);
    }

    /**
     * timeOut goes directly to HttpURLConnection, which counts it in milliseconds, so 10 here
     * means 10 ms, not seconds as in doPost.
     */
    private void doUpload(String url, int timeOut, String actionType, int tag, String json, Callback callback) {
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        StringBuilder builder = new StringBuilder();
        try {
            URL httpUrl = new URL(url);
            LogUtil.e(TAG, url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setConnectTimeout((timeOut));
            connection.setReadTimeout(timeOut);
            connection.setRequestMethod(actionType);
            // For POST, the JSON body is written and the writer closed before the response is
            // read; other methods send no body.
            if ((POST.equals(actionType))) {
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.addRequestProperty("Content-Type",
                        "application/json;charset=utf-8");

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8));
                LogUtil.e(TAG, json);
                writer.write(json);
                writer.close();
            }
            // HttpURLConnection throws from getInputStream on error statuses such as 404 or 500,
            // so those end in the catch with the exception message rather than the response body.
            InputStream in = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            // Only status 200 counts as success; other non-error statuses go to onError together
            // with the body that was read.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if (callback != null) {
                    callback.onSuccess(tag, json, builder.toString());
                }
            } else {
                if (callback != null) {
                    callback.onError(tag, builder.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(tag, e.getMessage());
            }
            e.printStackTrace();
        } finally {

            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Shared by every doPost call and created lazily without locking. The timeout of the call that
     * creates it holds for all later calls, so if the first call passes 10, a later call passing
     * 30 still gets 10 seconds.
     */
    public static OkHttpClient client;

    public static void doPost(String url, int timeOut, int tag, String json, Callback callback) {
        if (client == null) {
            client = getClient(timeOut);
        }
        // The part is filed as "test" with type multipart/form-data, and its content is the
        // gzip-compressed bytes of the JSON, not plain text.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("body", "test", RequestBody.create(
                MediaType.parse("multipart/form-data")
                , Utils.compressForGzip(json))).build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        try {
            // execute blocks until the response arrives or the timeouts expire.
            Response response = call.execute();
            Log.w(TAG, "doPost: " + response.code());
            // isSuccessful covers statuses 200 to 299. The callbacks receive the Response's string
            // form (protocol, code, message and URL), not its body.
            if (response.isSuccessful()) {
                if (callback != null) {
                    callback.onSuccess(tag, json, response.toString());
                }
            } else {
                if (callback != null) {
                    callback.onError(tag, response.toString());
                }
            }
            response.close();
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(tag, e.getMessage());
            }
        }
    }

    /**
     * The same value is applied in seconds to connect, read and write.
     * retryOnConnectionFailure(false) makes a failed connection surface as an error instead of
     * being retried silently.
     */
    private static OkHttpClient getClient(int timeOut) {
        return new OkHttpClient.Builder()
                .connectTimeout(timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut, TimeUnit.SECONDS)
                .writeTimeout(timeOut, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }

    /**
     * The tag passed to upload is handed back unchanged, so one callback can tell requests apart;
     * onSuccess also receives the JSON that was sent.
     */
    public interface Callback {

        void onStart();

        void onSuccess(int tag, String json, String s);

        void onError(int tag, String s);
    }
}
