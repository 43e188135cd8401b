/*
 * Caches device and advertising identifiers in static fields for the life of the process.
 * ANDROID_ID and IMEI are read from the system on demand, with limits on how often a failed read
 * is repeated. OAID, VAID and AAID are set by callers, written through SPUtil under fixed keys,
 * and reloaded from there whenever memory is empty. MD5 forms are derived once from a non-empty ID
 * via MD5Util and then cached. None of this state is synchronized.
 */
package com.wm.common.util;

import android.provider.Settings;
import android.text.TextUtils;

import com.wm.common.CommonConfig;

public class IdUtil {
    //id 号
    private static  String sANDROID_ID;
    private static  String sANDROID_ID_MD5;
    private static  String sIMEI;
    private static  String sIMEI_MD5;
    private static  String sAAID;//App Anonymous ID
    private static  String sVAID;//Vendor Anonymous ID
    private static  String sOAID;//Open Anonymous ID
    private static  String sOAID_MD5;//Open Anonymous ID
    private static  String sSsid;//wifi名称
    private static  int imeiRetryCount = 0;//获取IMEI失败后重试次数统计
    private static  int androidIdRetryCount = 0;//获取ANDROID_ID失败后重试次数统计

    public static String getAnzhuoID() {
        // Settings are read only on the first call. Even when that read gives null, later calls
        // never try again and return "".
        if( androidIdRetryCount == 0 && TextUtils.isEmpty(sANDROID_ID)){
            sANDROID_ID = Settings.Secure.getString(CommonConfig.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            androidIdRetryCount++;
        }
        //9774d56d682e549c 是无效的ANDROID_ID，多台设备会被认为是同一个设备
        if("9774d56d682e549c".equals(sANDROID_ID)){
            return "";
        }
        if (sANDROID_ID != null) {
            return sANDROID_ID;
        }
        return "";
    }

    public static String getAndroidID_md5(){
        // The hash is cached only once it is non-empty. An empty ANDROID_ID is checked again on
        // every call, but getAnzhuoID will not read settings again.
        if(!TextUtils.isEmpty(sANDROID_ID_MD5)){
            return sANDROID_ID_MD5;
        }else {
            String androidID = getAnzhuoID();
            if(TextUtils.isEmpty(androidID)){
                return "";
            }
            sANDROID_ID_MD5 = MD5Util.MD5ToLow32(androidID);
            return sANDROID_ID_MD5;
        }

    }


    public static String getIMEI() {
        // The counter grows only on calls that end with no IMEI. After three empty results the
        // count is 3, and every later call returns "" without touching TelephonyManager. Once an
        // IMEI is cached, the counter stops changing.
        if(imeiRetryCount > 2){//统计重试次数，最大不超过3次
            return "";
        }
        if (TextUtils.isEmpty(sIMEI)) {
            sIMEI = IMEIUtil.getIMEI1(CommonConfig.getInstance().getContext());
            if (TextUtils.isEmpty(sIMEI)) {
                sIMEI = IMEIUtil.getIMEI2(CommonConfig.getInstance().getContext());
                if (TextUtils.isEmpty(sIMEI))
                    imeiRetryCount ++;
            }
        }
        return sIMEI;
    }
    /**
     * 获取IMEI号的MD5
     */
    public static String getIMEI_MD5() {
        // sIMEI never changes after a successful read, so the cached hash stays in step with it.
        if(!TextUtils.isEmpty(sIMEI_MD5)){
            return sIMEI_MD5;
        }else{
            String imei = getIMEI();
            if(TextUtils.isEmpty(imei)){
                return "";
            }
            sIMEI_MD5 = MD5Util.MD5ToLow32(imei);
            return sIMEI_MD5;
        }
    }
    /**
     * 获取OAID
     */
    public static String getOAID() {
        // The SPUtil default is "", so an OAID that was never set is looked up in storage again on
        // every call.
        if (TextUtils.isEmpty(sOAID)) {
            sOAID = getSP_OAID();
        }
        return sOAID;
    }

    /**
     * 获取OAID的MD5
     */
    public static String getOAID_MD5() {
        if(!TextUtils.isEmpty(sOAID_MD5)){
            return sOAID_MD5;
        }else{
            String oaid = getOAID();
            if(TextUtils.isEmpty(oaid)){
                return "";
            }
            sOAID_MD5 = MD5Util.MD5ToLow32(oaid);
            return sOAID_MD5;
        }
    }

    /**
     * Persisted before the in-memory value is updated; there is no hash cache for VAID to clear.
     */
    public static void setVAID(String vaid){
        saveSP_VAID(vaid);
        sVAID = vaid;
    }

    /**
     * 获取VAID
     */
    public static String getVAID() {
        if(TextUtils.isEmpty(sVAID)){
            sVAID = getSP_VAID();
        }

        return sVAID;
    }

    public static void setAAID(String aaid){
        saveSP_AAID(aaid);
        sAAID = aaid;
    }

    /**
     * 获取AAID
     */
    public static String getAAID() {
        if(TextUtils.isEmpty(sAAID)){
            sAAID = getSP_AAID();
        }

        return sAAID;
    }

    public static void setOAID(String oaid){
        saveSP_OAID(oaid);
        sOAID = oaid;
        // Clearing the hash makes getOAID_MD5 derive it from the new OAID on its next call instead
        // of returning the old one.
        sOAID_MD5 = null;
    }

    private static void saveSP_OAID(String oaid){
        SPUtil.putString("wm_unique_oaid",oaid);
    }

    private static String getSP_OAID(){
        return SPUtil.getString("wm_unique_oaid","");
    }

    private static void saveSP_VAID(String vaid){
        SPUtil.putString("wm_unique_vaid",vaid);
    }

    private static String getSP_VAID(){
        return SPUtil.getString("wm_unique_vaid","");
    }

    private static void saveSP_AAID(String aaid){
        SPUtil.putString("wm_unique_aaid",aaid);
    }

    private static String getSP_AAID(){
        return SPUtil.getString("wm_unique_aaid","");
    }

    /**
     * The SSID is kept only in memory. It is not persisted, and it is null until setSsid is
     * called.
     */
    public static String getSsid() {
        return sSsid;
    }

    public static void setSsid(String ssid) {
        sSsid = ssid;
    }
}
