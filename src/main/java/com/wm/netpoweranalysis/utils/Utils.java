/*
 * Gathers device, app and location attributes into the shared static trackParamsBean and turns
 * them into JSON objects with short or long keys for analytics payloads. The JSON builders only
 * read that bean, so they reflect whatever initScreenInfo and other callers have stored before
 * they run. Per-day event counters, the first-active time and the ids returned by the server are
 * kept in preference stores, so they survive restarts. Helpers for hashing, gzip, query strings
 * and JSON-to-map conversion back the upload done by requestUserInfo, which posts a gzipped
 * profile on a background thread and saves the userId and deviceId it gets back.
 */
package com.wm.netpoweranalysis.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.wm.common.CommonConfig;
import com.wm.common.util.AppInfoUtil;
import com.wm.common.util.HiddenFileUtils;
import com.wm.common.util.IdUtil;
import com.wm.common.util.SPUtil;
import com.wm.netpoweranalysis.NetPowerAnalysisConstants;
import com.wm.netpoweranalysis.bean.TrackParamsBean;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Shared, mutable attribute holder for the whole process: initScreenInfo writes into it, and
     * every JSON builder and getGeoValue reads from it.
     */
    public final static TrackParamsBean trackParamsBean = new TrackParamsBean();
    /**
     * Created once, when the class is first loaded, so every caller in the same process sees the
     * same random UUID.
     */
    public final static String SESSION_ID = UUID.randomUUID().toString();

    public static String getAnzhuoID() {
        return IdUtil.getAnzhuoID();
    }

    /**
     * Gives the same result as getDeviceIdWithPermission, including "" when the phone-state
     * permission is not granted.
     */
    public static String getDeviceId() {
        return getDeviceIdWithPermission();
    }

    /**
     * Reads only the first line of /proc/meminfo, takes its numeric kB field, converts it to bytes
     * and returns it as a human-readable size string.
     */
    public static String getTotalMemory(Context ctx) {
        String str1 = "/proc/meminfo";
        String str2 = "";
        Long initial_memory = 0L;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            str2 = localBufferedReader.readLine();
            // The line is split on runs of whitespace and token 1 is the number, e.g. "MemTotal:
            // 3849228 kB" gives 3849228.
            Integer arrayOfString = Integer.valueOf(str2.split("\\s+")[1]);

            // The cast to long comes before the multiplication, so 3849228 * 1024 = 3941609472
            // bytes does not overflow int.
            initial_memory = new Long((long) arrayOfString * 1024);
            localBufferedReader.close();

        } catch (IOException e) {
        }
        // If reading fails with an IOException, initial_memory is still 0, so the formatted size
        // of zero bytes is returned.
        return Formatter.formatFileSize(ctx, initial_memory);
    }

    /**
     * Returns "" whenever the id cannot be read, so callers only need to test for empty and never
     * for null.
     */
    public static String getDeviceIdWithPermission() {
        String deviceId = "";
        try {
            // The permission check runs before TelephonyManager is touched, so without
            // READ_PHONE_STATE no identifier query is made.
            if (ActivityCompat.checkSelfPermission(CommonConfig.getInstance().getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return deviceId;
            }

            // Sources are tried in this order: deviceId, then IMEI, then MEID. IMEI and MEID
            // exist from API 26; below that only deviceId is read. Any exception, including a
            // SecurityException, gives "".
            deviceId = getTelephonyManager().getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return "";
            }
            deviceId = getTelephonyManager().getImei();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
            deviceId = getTelephonyManager().getMeid();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        } catch (Exception e) {

        }
        return "";
    }


    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) CommonConfig.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Hashes the default-charset bytes of arg with MD5 and returns the 16-byte digest as Base64,
     * which is 24 characters ending in "==".
     */
    public static String generateToken(String arg) {
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("md5");
            String localString = Base64.encodeToString(
                    localMessageDigest.digest(arg.getBytes()), Base64.DEFAULT);
            // Base64.DEFAULT ends its output with a line break; the character class removes
            // whitespace, '*', tab, CR and LF, leaving one line.
            return localString.replaceAll("[\\s*\t\n\r]", "");
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
        }
        return "";
    }

    /**
     * Stores the width, height and aspect ratio of the default display in trackParamsBean, then
     * classifies the device by its physical diagonal. Returns true and sets category "pad" for
     * large screens; otherwise it sets "mobile" and returns false.
     */
    public static boolean initScreenInfo() {
        WindowManager wm = (WindowManager) CommonConfig.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        float width = display.getWidth();
        trackParamsBean.setScreenWidth(Float.toString(width));
        float height = display.getHeight();
        trackParamsBean.setScreenHeight(Float.toString(height));
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Width divided by height, e.g. 1080 / 2340 ≈ 0.46 on a portrait phone.
        float screen = width / height;
        trackParamsBean.setScreen(Float.toString(screen));
        // Diagonal in inches from the pixel size and dpi on each axis: 1080/400 = 2.7 and 2340/400
        // = 5.85, and sqrt(2.7² + 5.85²) ≈ 6.44.
        double screenSize = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
        // Diagonals of 7.0 inches or more count as "pad", so 6.44 is "mobile".
        if (screenSize >= 7.0) {
            trackParamsBean.setCategory("pad");
            return true;
        }
        trackParamsBean.setCategory("mobile");
        return false;
    }

    /**
     * Returns the default zone's short standard-time name (the false argument excludes daylight
     * time), or "" if the lookup throws an AssertionError.
     */
    public static String getCurrentTimeZone() {
        String ids = "";
        try {
            TimeZone tz = TimeZone.getDefault();
            ids = tz.getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError e) {
            Log.e("ERROR", "testAssertionError: AssertionError---" + e.getMessage());
        }
        return ids;
    }


    /**
     * Created lazily by getLocationInfo on first use and reused on later calls.
     */
    public static LocationManager locationManager;

    /**
     * Returns null when neither fine nor coarse location permission is granted; no fresh location
     * is requested.
     */
    public static Location getLocationInfo() {
        if (ActivityCompat.checkSelfPermission(CommonConfig.getInstance().getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(CommonConfig.getInstance().getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        if (locationManager == null) {
            locationManager = (LocationManager) CommonConfig.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        // Only the GPS provider's cached fix is read, and it is null when that provider has none.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location;
    }

    /**
     * Builds the device section with short keys; string attributes that are null or empty are left
     * out, so the receiver must treat every such key as optional.
     */
    public static JSONObject getDeviceInfoNew() {
        JSONObject obj = new JSONObject();
        try {

            if (!TextUtils.isEmpty(trackParamsBean.getDeviceId())) {
                obj.put("d", trackParamsBean.getDeviceId());
            }
            if (!TextUtils.isEmpty(trackParamsBean.getAndWriteWmDeviceId())) {
                obj.put("w", trackParamsBean.getAndWriteWmDeviceId());
            }
            if (!TextUtils.isEmpty(trackParamsBean.getOaid())) {
                obj.put("o", trackParamsBean.getOaid());
            }
            if (!TextUtils.isEmpty(IdUtil.getAnzhuoID())) {
                obj.put("a", IdUtil.getAnzhuoID());
            }
            if (!TextUtils.isEmpty(trackParamsBean.getCategory())) {
                obj.put("c", trackParamsBean.getCategory());
            }
            if (!TextUtils.isEmpty(trackParamsBean.getOs())) {
                obj.put("os", trackParamsBean.getOs());
            }
            if (!TextUtils.isEmpty(trackParamsBean.getOsVersion())) {
                obj.put("ov", trackParamsBean.getOsVersion());
            }
            if (!TextUtils.isEmpty(trackParamsBean.getLanguage())) {
                obj.put("lg", trackParamsBean.getLanguage());
            }
            if (!TextUtils.isEmpty(trackParamsBean.getDeviceBrand())) {
                obj.put("db", trackParamsBean.getDeviceBrand());
            }

            if (!TextUtils.isEmpty(trackParamsBean.getDeviceModels())) {
                obj.put("dm", trackParamsBean.getDeviceModels());
            }
            if (!TextUtils.isEmpty(trackParamsBean.getPhysicalMemory())) {
                obj.put("pm", trackParamsBean.getPhysicalMemory());

            }
            if (!TextUtils.isEmpty(trackParamsBean.getScreenHeight())) {
                obj.put("sh", trackParamsBean.getScreenHeight());

            }
            if (!TextUtils.isEmpty(trackParamsBean.getScreenWidth())) {
                obj.put("sw", trackParamsBean.getScreenWidth());
            }
            if (!TextUtils.isEmpty(trackParamsBean.getScreen())) {
                obj.put("s", trackParamsBean.getScreen());
            }

            // The two timestamps are written unconditionally, unlike the string fields above.
            obj.put("fi", trackParamsBean.getFirstInstallTime());
            obj.put("lu", trackParamsBean.getLastUpdateTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;

    }

    /**
     * Builds the app section; apart from "sm", which is only added when non-empty, fields are put
     * as they are, and under org.json a null value removes the key.
     */
    public static JSONObject getAppInfo() {
        JSONObject obj = new JSONObject();
        try {

            obj.put("ad", trackParamsBean.getAppBundle());//包名
            obj.put("av", trackParamsBean.getAppVersion());//app version
            obj.put("vc", trackParamsBean.getAppVersionCode());//app version code

            obj.put("g", trackParamsBean.isGenuine());
            obj.put("androidUa", trackParamsBean.getAndroid_UA());
            obj.put("webViewUa", trackParamsBean.getWebView_UA());
            if (!TextUtils.isEmpty(trackParamsBean.getSignMd5())) {
                obj.put("sm", trackParamsBean.getSignMd5());
            }

            obj.put("fa", trackParamsBean.getFirstActiveChannelName());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }


    /**
     * Same data as getGeoInfo, but with short keys; each getGeoValue call is made twice, once to
     * test the value and once to store it.
     */
    public static JSONObject getGeoInfoNew() {
        JSONObject obj = new JSONObject();
        try {

            // Longitude goes under "lt" and latitude under "lu"; receivers depend on these exact
            // names.
            if (!TextUtils.isEmpty(getGeoValue("longitude"))) {
                obj.put("lt", getGeoValue("longitude"));
            }
            if (!TextUtils.isEmpty(getGeoValue("latitude"))) {
                obj.put("lu", getGeoValue("latitude"));
            }
            // Zone and country are always written, so they appear even when the IP location is
            // missing; country is then "".
            obj.put("z", getCurrentTimeZone());
            obj.put("c", getGeoValue("country"));
            if (!TextUtils.isEmpty(getGeoValue("provice"))) {
                obj.put("p", getGeoValue("provice"));
            }
            if (!TextUtils.isEmpty(getGeoValue("city"))) {
                obj.put("cy", getGeoValue("city"));
            }
            if (!TextUtils.isEmpty(getGeoValue("district"))) {
                obj.put("district", getGeoValue("district"));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;

    }


    /**
     * Long-key form of getGeoInfoNew, with the same presence rules for each field.
     */
    public static JSONObject getGeoInfo() {
        JSONObject obj = new JSONObject();
        try {

            if (!TextUtils.isEmpty(getGeoValue("longitude"))) {
                obj.put("longitude", getGeoValue("longitude"));
            }
            if (!TextUtils.isEmpty(getGeoValue("latitude"))) {
                obj.put("latitude", getGeoValue("latitude"));
            }
            obj.put("zone", getCurrentTimeZone());
            obj.put("country", getGeoValue("country"));
            if (!TextUtils.isEmpty(getGeoValue("provice"))) {
                obj.put("provice", getGeoValue("provice"));
            }
            if (!TextUtils.isEmpty(getGeoValue("city"))) {
                obj.put("city", getGeoValue("city"));
            }
            if (!TextUtils.isEmpty(getGeoValue("district"))) {
                obj.put("district", getGeoValue("district"));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;

    }


    /**
     * Maps a key name to a field of the IP-location data in trackParamsBean, so the spelling
     * "provice" must match the callers exactly.
     */
    public static String getGeoValue(String keyName) {

        String value = "";

        // Without IP-location data every key yields "", including "country".
        if (trackParamsBean.getIpLocationBean() == null) {
            return value;
        }

        switch (keyName) {
            case "country":

                // An empty nation falls back to the app's region code, so country is usually
                // non-empty.
                value = !TextUtils.isEmpty(trackParamsBean.getNation()) ? trackParamsBean.getNation() : AppInfoUtil.getRegionCode();

                break;
            case "provice":

                value = trackParamsBean.getProvince();
                break;
            case "city":

                value = trackParamsBean.getCity();
                break;

            case "district":

                value = trackParamsBean.getDistrict();
                break;

            case "longitude":
                value = trackParamsBean.getLongitude();
                break;


            case "latitude":
                value = trackParamsBean.getLatitude();
                break;


            // Unknown key names return "".
            default:
                break;
        }

        return value;

    }


    /**
     * Returns the MD5 of text as 32 lowercase hex digits, or null if hashing throws, e.g. when
     * text is null.
     */
    public static String md5Encrypt(String text) {
        String resultMD5 = null;
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            resultMD5 = byte2hexString(md.digest(text.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMD5;
    }

    /**
     * Gives two hex digits per byte, so a 16-byte digest becomes 32 characters.
     */
    private static String byte2hexString(byte[] tmp) {
        StringBuilder sb = new StringBuilder(tmp.length * 2);
        for (byte b : tmp) {
            // Masking turns the signed byte into 0..255: byte -1 becomes 255, which is "ff", and
            // 10 gets a leading zero to become "0a".
            int v = b & 0xFF;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Long.toString(v, 16));
        }
        return sb.toString();
    }

    /**
     * Appends params as a query string: "/a" with {k=v, m=n} gives "/a?k=v&m=n". Keys and values
     * are inserted as given, without URL encoding, in the map's iteration order. A null or empty
     * map returns url unchanged.
     */
    public static String mergeUrlAndParams(String url, Map<String, String> params) {
        StringBuilder urlStr = new StringBuilder(url);
        if (params != null && params.size() > 0) {
            urlStr.append("?");
            boolean hasNextNode = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (hasNextNode) {
                    urlStr.append(entry.getKey()).append("=").append(entry.getValue());
                    hasNextNode = false;
                } else {
                    urlStr.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                }
            }
        }
        return urlStr.toString();
    }

    /**
     * 判断网络是否正常
     */
    public static boolean isNetworkConnected() {
        // Without ACCESS_NETWORK_STATE the state cannot be queried, so the method reports
        // connected and lets the request itself fail.
        if (!HiddenFileUtils.isHasPermission("android.permission.ACCESS_NETWORK_STATE")) {
            return true;
        }
        boolean isconnected = true;
        ConnectivityManager connectivity = (ConnectivityManager) CommonConfig.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is likewise reported as connected.
        if (connectivity == null) {
            return isconnected;
        }
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        isconnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isconnected;
    }

    //一天时间的毫秒数
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Preference key for the epoch-millisecond time of the first isNewUser call; 0 means it has
     * not been stored yet.
     */
    private static final String SP_KEY_FIRST_ACTIVE_TIME_MILLIS = "wm_first_active_time_millis";

    /**
     * True only when the app has never been updated and the call falls on the same day as the
     * first recorded activity. The first call ever records that activity time as a side effect.
     */
    public static boolean isNewUser() {
        long currentTimeMillis = System.currentTimeMillis();
        long saveFirstActiveTimeMillis = SPUtil.getLong(SP_KEY_FIRST_ACTIVE_TIME_MILLIS, 0);
        long firstInstallTime = trackParamsBean.getFirstInstallTime();
        long lastUpdateTime = trackParamsBean.getLastUpdateTime();
        // Zero when install and last-update times are equal, meaning no update has been installed
        // since the first install.
        long timeDiff = firstInstallTime - lastUpdateTime;
        // On the first call the current time is saved, so every later call takes the
        // day-comparison branch.
        if (saveFirstActiveTimeMillis == 0) {
            SPUtil.putLong(SP_KEY_FIRST_ACTIVE_TIME_MILLIS, currentTimeMillis);
            return timeDiff == 0;
        } else {
            // Integer division gives days since the epoch in UTC: 1,000,000,000 ms is day 11 and
            // 1,050,000,000 ms is day 12, so those two times count as different days.
            return currentTimeMillis / DAY_MILLIS == saveFirstActiveTimeMillis / DAY_MILLIS && timeDiff == 0;
        }
    }

    /**
     * Copies only the top-level keys of jsonStr into a HashMap; nested values stay JSONObject or
     * JSONArray. Returns null if parsing fails.
     */
    public static Map<String, Object> getMapForJson(String jsonStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);

            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            Map<String, Object> valueMap = new HashMap<String, Object>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Utils", e.toString());
        }
        return null;
    }


    /**
     * Like getMapForJson, but converts every value to a string; returns null if parsing fails.
     */
    public static Map<String, String> getStringMapForJson(String jsonStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);

            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            Map<String, String> valueMap = new HashMap<>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.get(key);
                // String.valueOf turns numbers into text, e.g. 1 becomes "1", nested objects into
                // their JSON text and JSON null into "null".
                valueMap.put(key, String.valueOf(value));
            }
            return valueMap;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Utils", e.toString());
        }
        return null;
    }

    /**
     * gzip压缩
     */
    public static byte[] compressForGzip(String unGzipStr) {
        // Null or empty input returns null instead of an empty gzip stream; text is encoded with
        // the platform default charset.
        if (TextUtils.isEmpty(unGzipStr)) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        try {
            gzipOutputStream = new GZIPOutputStream(baos);
            gzipOutputStream.write(unGzipStr.getBytes());
            // Closing the gzip stream before toByteArray flushes the remaining compressed data and
            // the gzip trailer into baos; without it the output would be incomplete.
            gzipOutputStream.close();
            byte[] output = baos.toByteArray();
            baos.flush();
            baos.close();
            return output;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns today's total event counter. On the day's first call, which isNewDay detects, the
     * store is cleared and the read falls back to 0. For a key not yet stored, the increment
     * writes -1 + 1 = 0, then 1, 2 and so on.
     */
    public static int getEventCount() {
        if (isNewDay()) {
            SPEventCountUtil.clear();
        } else {
            // The -1 default makes the first stored value 0.
            SPEventCountUtil.putInt("np_event_total_count", SPEventCountUtil.getInt("np_event_total_count", -1) + 1);
        }
        return SPEventCountUtil.getInt("np_event_total_count", 0);
    }

    /**
     * Per-name counterpart of getEventCount with the same counting rule. It shares the same day
     * marker, so whichever counter call comes first on a new day clears all counters.
     */
    public static int getEventCountByName(String eventName) {
        if (isNewDay()) {
            SPEventCountUtil.clear();
        } else {
            SPEventCountUtil.putInt(eventName, SPEventCountUtil.getInt(eventName, -1) + 1);
        }
        return SPEventCountUtil.getInt(eventName, 0);
    }

    /**
     * Compares the stored local-midnight timestamp with today's local midnight and stores today's
     * value when it is newer. It returns true once per day, and also on the very first call,
     * because the stored default is 0.
     */
    private static boolean isNewDay() {
        long todayZeroTime = SPUtil.getLong("netpower_event_daily", 0);
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        long nowTodayZeroTime = todayStart.getTimeInMillis();
        // If the clock moves back so that the stored midnight is later than today's, this is false
        // and nothing is reset.
        if (todayZeroTime < nowTodayZeroTime) {
            SPUtil.putLong("netpower_event_daily", nowTodayZeroTime);
            return true;
        }
        return false;
    }

    private static int androidIdRetryCount = 0;
    private static String androidId;

    /**
     * Returns immediately; the upload and the saving of the returned ids happen later on a new
     * thread, so getUserIdFromServer and getDeviceIdFromServer may still give old values right
     * after this call.
     */
    public static void requestUserInfo() {

        JSONObject body = new JSONObject();
        JSONObject appData = new JSONObject();
        JSONObject deviceData = new JSONObject();
        try {
            appData.put("appBundle", trackParamsBean.getAppBundle());
            deviceData.put("os", trackParamsBean.getOs());
            deviceData.put("deviceId", trackParamsBean.getDeviceId());
            deviceData.put("androidId", IdUtil.getAnzhuoID());
            deviceData.put("oaid", trackParamsBean.getOaid());
            body.put("appInfo", appData);
            body.put("deviceInfo", deviceData);
            body.put("pseudoID", getPseudoID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String content = body.toString();
        Log.e("RequestUserInfo", content);

        // The gzipped JSON goes in a single form part named "body"; content is never empty,
        // because body.toString() is at least "{}", so compressForGzip does not return null here.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("body", "test",
                        RequestBody.create(MediaType.parse("multipart/form-data"), compressForGzip(content)))
                .build();
        Request request = new Request.Builder()
                .url(NetPowerAnalysisConstants.getDomain() + "api/log/gzip/plat/user")
                .post(requestBody)
                .build();
        // A new OkHttpClient is built for each call, with 10-second connect, read and write
        // timeouts and no retry after a connection failure.
        new Thread(() -> {
            try {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(false)
                        .build();
                try (Response response = client.newCall(request).execute()) {
                    if (response.body() == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        // The response body is decrypted with AESUtil before it is parsed as JSON;
                        // any failure to decrypt or parse is caught by the outer catch.
                        JSONObject res = new JSONObject(
                                AESUtil.decrypt(response.body().string())
                        );
                        Log.e("RequestUserInfo", res.toString());
                        // The ids are stored only when the decrypted payload's "state" field is
                        // 200, in addition to HTTP success.
                        if (res.optInt("state") == 200) {
                            // userId is saved before deviceId is read, so if "deviceId" is
                            // missing, getString throws but the userId is already stored.
                            setUserIdFromServer(res.optJSONObject("data").getString("userId"));
                            setDeviceIdFromServer(res.optJSONObject("data").getString("deviceId"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("RequestUserInfo", e.toString());
            }
        }).start();
    }

    private static void setUserIdFromServer(String userId) {
        SPUtil.putString("userIdFromServer", userId);
    }

    /**
     * Reads the value saved by requestUserInfo, which stays unset until a successful response
     * arrives.
     */
    public static String getUserIdFromServer() {
        return SPUtil.getString("userIdFromServer");
    }

    private static void setDeviceIdFromServer(String deviceId) {
        SPUtil.putString("deviceIdFromServer", deviceId);
    }

    public static String getDeviceIdFromServer() {
        return SPUtil.getString("deviceIdFromServer");
    }

    /**
     * Builds a 15-digit string in which each digit is the length, modulo 10, of one build
     * property, in a fixed order: board, ABIs, device, display, host, id, manufacturer, brand,
     * model, product, bootloader, hardware, tags, type, user. The result is the same on every call
     * for a given build.
     */
    public static String getPseudoID() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String device = Build.DEVICE;
        String display = Build.DISPLAY;
        String host = Build.HOST;
        String id = Build.ID;
        String manufacturer = Build.MANUFACTURER;
        String product = Build.PRODUCT;
        String tags = Build.TAGS;
        String type = Build.TYPE;
        String user = Build.USER;
        StringBuilder res = new StringBuilder();
        // Each digit is length % 10, so a 7-character value gives 7 and a 12-character value gives
        // 2.
        res.append(board.length() % 10);
        // The ABI list is turned into its bracketed text first: "[arm64-v8a, armeabi-v7a,
        // armeabi]" has 33 characters, which gives the digit 3.
        res.append(Arrays.deepToString(Build.SUPPORTED_ABIS).length() % 10);
        res.append(device.length() % 10);
        res.append(display.length() % 10);
        res.append(host.length() % 10);
        res.append(id.length() % 10);
        res.append(manufacturer.length() % 10);
        res.append(Build.BRAND.length() % 10);
        res.append(Build.MODEL.length() % 10);
        res.append(product.length() % 10);
        res.append(bootloader.length() % 10);
        res.append(Build.HARDWARE.length() % 10);
        res.append(tags.length() % 10);
        res.append(type.length() % 10);
        res.append(user.length() % 10);
        return res.toString();
    }
}
