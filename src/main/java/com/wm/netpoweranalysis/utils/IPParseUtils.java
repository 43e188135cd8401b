/*
 * Looks up the device's location by IP through a map web API and keeps the last good result in
 * memory and in preferences under "ip_location". requestIpParse sends a GET through NetUtil with
 * KEY1, and a successful reply goes to parseIPInfo2. That method caches the raw JSON and replaces
 * the shared static bean. A network error, an error status or a reply without a status calls
 * requestAgain. It makes at most one more attempt with KEY2, guarded by the shared
 * isCouldReRequest flag. getIPInfo serves the in-memory bean first and otherwise parses the stored
 * JSON, without touching the network.
 */
package com.wm.netpoweranalysis.utils;

import android.text.TextUtils;

import com.wm.common.bean.IPLocation;
import com.wm.common.bean.IPLocationBean;
import com.wm.common.bean.TencentIPLocationBean;
import com.wm.common.util.LogUtil;
import com.wm.common.util.NetUtil;
import com.wm.common.util.SPUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IPParseUtils {
    private static final String TAG = "IPParseUtils";
    /**
     * The request URL is this prefix followed by KEY1 or KEY2.
     */
    public static String IP_PARSE_URL = "https://apis.map.qq.com/ws/location/v1/ip?key=";
    public static  String KEY1 = "YOUR_TENCENT_MAP_KEY";
    /**
     * Fallback key used by requestAgain. While it is empty, no retry is ever made.
     */
    public static  String KEY2 = "";

    /**
     * Last successfully parsed location, shared by every caller. A failed parse leaves the
     * previous value in place.
     */
    private static IPLocation bean;
    /**
     * Allows one fallback per requestIpParse call. It is set true before each KEY1 request and
     * cleared when the KEY2 request starts, so a second failure stops there.
     */
    private static boolean isCouldReRequest;

    public static void requestIpParse(){
        requestIpParse(true);
    }
    /**
     * With checkCache true, a request goes out only when the cache yields no bean or a bean whose
     * isHasValue is false. With false, a request always goes out.
     */
    public static void requestIpParse(boolean checkCache){
        String url;
        if (checkCache){
            bean = getIPInfo();
            if (bean == null || !bean.isHasValue()){
                isCouldReRequest = true;
                url = IP_PARSE_URL + KEY1;
                requestIpParse(url);
            }
        }else {
            isCouldReRequest = true;
            url = IP_PARSE_URL + KEY1;
            requestIpParse(url);
        }
    }
    /**
     * On success the reply is parsed with isNew true, so it is stored and replaces bean. On error
     * the single fallback is tried.
     */
    private static void requestIpParse(String url){
        NetUtil.get(url, null, new NetUtil.Callback() {
            @Override
            public void onStart() {

            }
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG,result);
                parseIPInfo2(result,true);
            }
            @Override
            public void onError(String error) {
                requestAgain();
            }
        });
    }
    /**
     * Example: the KEY1 request fails with the flag true and KEY2 non-empty, so the flag drops to
     * false and KEY2 is sent. If that fails too, the flag is false and nothing more happens.
     */
    private static void requestAgain(){
        if (isCouldReRequest && !TextUtils.isEmpty(KEY2)){
            LogUtil.e(TAG,"requestAgain()");
            isCouldReRequest = false;
            String url = IP_PARSE_URL + KEY2;
            requestIpParse(url);
        }
    }
    /**
     * Uses isNew false, so a held bean with a value wins over the stored text and nothing is
     * rewritten. Returns null when no bean is held and nothing usable is stored.
     */
    public static IPLocation getIPInfo(){
        //从缓存中取
        String ipInfo = SPUtil.getString("ip_location");
        return parseIPInfo2(ipInfo,false);
    }

    private static IPLocation parseIPInfo(String ipInfo,boolean isNew) {
        if (bean != null && bean.isHasValue()) return bean;
        IPLocationBean bean = new IPLocationBean();
        try {
            if (ipInfo == null){
                ipInfo = "";
            }
            JSONObject jsonObject = new JSONObject(ipInfo);
            if (jsonObject.has("status")) {
                String status = jsonObject.getString("status");
                if ("1".equals(status)){
                    if (isNew){
                        SPUtil.putString("ip_location",ipInfo);
                    }
                    if (jsonObject.has("province")) {
                        bean.setProvince(jsonObject.getString("province"));
                    }
                    if (jsonObject.has("city")) {
                        bean.setCity(jsonObject.getString("city"));
                    }

                    if (jsonObject.has("adcode")) {
                        bean.setAdcode(jsonObject.getString("adcode"));
                    }

                    if (jsonObject.has("rectangle")) {
                        bean.setRectangle(jsonObject.getString("rectangle"));
                    }
                    IPParseUtils.bean = bean;
                }else {
                    String info = "";
                    String infocode = "";
                    if (jsonObject.has("info")) {
                        info = jsonObject.getString("info");
                    }
                    if (jsonObject.has("infocode")) {
                        infocode = jsonObject.getString("infocode");
                    }
                    LogUtil.e(TAG,"info:"+info+"  infocode:"+infocode);
                    requestAgain();

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return IPParseUtils.bean;
    }


    /**
     * A reply counts as a success only when status is "0" and a result object is present. Only
     * then is bean rebuilt, and the stored copy is updated only when isNew is true.
     */
    private static IPLocation parseIPInfo2(String ipInfo,boolean isNew) {
        // Reads of the stored copy are short-circuited by a held bean, while fresh replies are
        // always parsed.
        if (!isNew && bean != null && bean.isHasValue()) return bean;
        LogUtil.e(TAG,"parseIPInfo2---->"+ipInfo);

        try {
            // Null or empty text skips parsing and returns the current bean unchanged.
            if (!TextUtils.isEmpty(ipInfo)){
                JSONObject jsonObject = new JSONObject(ipInfo);
                if (jsonObject.has("status")) {
                    String status = jsonObject.getString("status");
                    if ("0".equals(status) && jsonObject.has("result")){
                        TencentIPLocationBean resultBean = new TencentIPLocationBean();
                        // Only successful replies are stored, so getIPInfo never parses an error
                        // reply from preferences.
                        if (isNew){
                            SPUtil.putString("ip_location",ipInfo);
                        }
                        JSONObject result = jsonObject.getJSONObject("result");
                        // Every field is optional: a missing key just leaves that setter uncalled.
                        if (result.has("ip")){
                            resultBean.setIp(result.getString("ip"));
                        }

                        if (result.has("location")){
                            TencentIPLocationBean.Location locationBean = new TencentIPLocationBean.Location();
                            JSONObject location = result.getJSONObject("location");

                            if (location.has("lat")){
                                locationBean.setLat(location.getString("lat"));
                            }
                            if (location.has("lng")){
                                locationBean.setLng(location.getString("lng"));
                            }

                            resultBean.setLocation(locationBean);
                        }

                        if (result.has("ad_info")){
                            TencentIPLocationBean.AdInfo adInfoBean = new TencentIPLocationBean.AdInfo();
                            JSONObject ad_info = result.getJSONObject("ad_info");

                            if (ad_info.has("nation")){
                                adInfoBean.setNation(ad_info.getString("nation"));
                            }
                            if (ad_info.has("province")){
                                adInfoBean.setProvince(ad_info.getString("province"));
                            }
                            if (ad_info.has("city")){
                                adInfoBean.setCity(ad_info.getString("city"));
                            }
                            if (ad_info.has("district")){
                                adInfoBean.setDistrict(ad_info.getString("district"));
                            }
                            if (ad_info.has("adcode")){
                                adInfoBean.setAdcode(ad_info.getString("adcode"));
                            }

                            resultBean.setAdInfo(adInfoBean);
                        }
                        LogUtil.e(TAG,"message: 定位信息解析成功, TencentIPLocationBean.toString() = "+resultBean.toString());
                        bean = resultBean;
                    }else {
                        // A non-"0" status, or "0" without a result, is logged and may trigger the
                        // KEY2 request.
                        reTry(jsonObject, status);
                    }
                }else {
                    // A reply without a status field takes the same path, logging a fixed
                    // description in place of a status.
                    reTry(jsonObject, "data = null or \"\"");
                }
            }
        } catch (JSONException e) {
            // Malformed JSON only prints the stack trace. No fallback is tried, and the earlier
            // bean is returned.
            e.printStackTrace();
        }
        return bean;
    }
    /**
     * Logs the reply's message, or an empty string if there is none, with the given status, then
     * defers to requestAgain for the retry decision.
     */
    private static void reTry(JSONObject jsonObject, String status) throws JSONException {
        String message = "";
        if (jsonObject.has("message")) {
            message = jsonObject.getString("message");
        }
        LogUtil.e(TAG,"message:"+message+"  status:"+status);
        requestAgain();
    }
}
