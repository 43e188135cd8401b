/*
 * Reads the remote configuration JSON and copies its sections into the CommonConfig singleton and
 * into SPUtil preferences. remoteConfigResponseOk checks the envelope's "code". parseConfig opens
 * the "data" object, passes it to the shared-link and score-dialog parsers, and then fills in
 * default VIP prices. Each private method that reads a section catches its own errors, then either
 * falls back to defaults or leaves earlier values in place, so such errors do not reach the
 * caller. The class keeps no state besides a static local config string; CommonConfig receives all
 * parsed results.
 */
package com.wm.common.util;

import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.ad.AdConstant;
import com.wm.common.bean.AdBean;
import com.wm.common.bean.VersionBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsonUtil {

    /**
     * Log tag for most messages here; parseAdConfig logs its ad summaries under "common" instead.
     */
    private static final String TAG = "LZzz!COMMON";

    /**
     * Static, so it lives for the whole process; only the accessor pair at the bottom of the class
     * reads or writes it.
     */
    private static String localConfigJsonString;

    /**
     * Returns true only when the top-level "code" reads as 200; unparsable text or a missing or
     * non-numeric code throws, is caught, and yields false.
     */
    static boolean remoteConfigResponseOk(String response) {
        boolean isOk = false;
        try {
            JSONObject allResponseJsonObject = new JSONObject(response);
            int code = allResponseJsonObject.getInt("code");
            if (code == 200) {
                isOk = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * The outer catch fires only when the text is not a JSON object or has no "data" object,
     * because both sub-parsers catch their own errors; in that case it writes null to the
     * "remoteConfig" preference.
     */
    static void parseConfig(String response) {
        if(TextUtils.isEmpty(response)){
            LogUtil.e(TAG,"无json字符串");
        }else {
            try {
                JSONObject allJsonObject = new JSONObject(response);
                JSONObject dataJsonObject = allJsonObject.getJSONObject("data");

                parseSharedAppLinksConfig(dataJsonObject);

                parseShowScoreDialogConfig(dataJsonObject);
            }catch (JSONException e){
                LogUtil.e(TAG,"json字符串异常");
                SPUtil.putString("remoteConfig",null);
                e.printStackTrace();
            }
        }
        // Runs on the empty, broken and valid paths alike, so any VIP price still at 0 or below is
        // replaced by its default on each call.
        setDefaultVipPrice();
    }

    /**
     * Picks the popup percentage for the app's market flavor, matched case-insensitively, and uses
     * "otherScorePopup" for any other flavor. A missing section, a non-numeric value or a null
     * flavor throws into the catch, which skips setShowScoreDialog and leaves the earlier value.
     */
    private static void parseShowScoreDialogConfig(JSONObject jsonObject) {
        try {
            JSONObject scorePopupBOObject = jsonObject.getJSONObject("scorePopupBO");
            String marketFlag = CommonConfig.getInstance().getFlavor();
            boolean isShowScoreDialog;
            if(marketFlag.equalsIgnoreCase("huawei")){
                String huaweiScorePopup = scorePopupBOObject.optString("huaweiScorePopup", "0");
                // One roll per call: "30" gives a 30% chance, "0" never shows because the roll is
                // at least 0, and "100" always shows because the roll stays below 100.
                isShowScoreDialog = Math.random() * 100 < Integer.parseInt(huaweiScorePopup);
            }else if(marketFlag.equalsIgnoreCase("honor")){
                String honorScorePopup = scorePopupBOObject.optString("honorScorePopup", "0");
                isShowScoreDialog = Math.random() * 100 < Integer.parseInt(honorScorePopup);
            }else if(marketFlag.equalsIgnoreCase("xiaomi")){
                String xiaomiScorePopup = scorePopupBOObject.optString("xiaomiScorePopup", "0");
                isShowScoreDialog = Math.random() * 100 < Integer.parseInt(xiaomiScorePopup);
            }else if(marketFlag.equalsIgnoreCase("oppo")){
                String oppoScorePopup = scorePopupBOObject.optString("oppoScorePopup", "0");
                isShowScoreDialog = Math.random() * 100 < Integer.parseInt(oppoScorePopup);
            }else if(marketFlag.equalsIgnoreCase("vivo")){
                String vivoScorePopup = scorePopupBOObject.optString("vivoScorePopup", "0");
                isShowScoreDialog = Math.random() * 100 < Integer.parseInt(vivoScorePopup);
            }else {
                String otherScorePopup = scorePopupBOObject.optString("otherScorePopup", "0");
                isShowScoreDialog = Math.random() * 100 < Integer.parseInt(otherScorePopup);
            }
            CommonConfig.getInstance().setShowScoreDialog(isShowScoreDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds each entry's flavor and link in array order. An entry missing "flavor" or "link" ends
     * the loop in the catch, so earlier entries stay added and later ones are dropped; a missing
     * "sharedAppLinks" array adds nothing.
     */
    private static void parseSharedAppLinksConfig(JSONObject jsonObject) {
        try {
            JSONArray sharedAppLinks = jsonObject.getJSONArray("sharedAppLinks");
            for(int i = 0; i < sharedAppLinks.length(); i++){
                JSONObject jsonObject1 = sharedAppLinks.getJSONObject(i);
                String flavor = jsonObject1.getString("flavor");
                String link = jsonObject1.getString("link");
                CommonConfig.getInstance().addSharedAppLink(flavor, link);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the app's flavor when some object in "allAdConfig" names it as platMarketFlag,
     * otherwise "other", and null when "allAdConfig" itself is missing. Example: entries flagged
     * "huawei" and "other" with app flavor "xiaomi" give "other".
     */
    private static String getTargetFlavor(JSONObject dataJsonObject) {
        String flavorString = null;
        try {
            Set<String> targetFlavors = new HashSet<>();
            JSONArray jsonArray = dataJsonObject.getJSONArray("allAdConfig");
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Non-object entries are skipped, and an entry without platMarketFlag is
                    // logged and skipped, so one bad entry does not stop the scan.
                    Object object = jsonArray.get(i);
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) object;
                        String platMarketFlag = jsonObject.getString("platMarketFlag");
                        targetFlavors.add(platMarketFlag);
                    }
                } catch (JSONException ex) {
                    LogUtil.e(TAG,"json字符串异常");
                    ex.printStackTrace();
                }
            }
            String appFlavor = CommonConfig.getInstance().getFlavor();
            if(targetFlavors.contains(appFlavor)){
                // The set lookup is case-sensitive, unlike the flavor match in
                // parseShowScoreDialogConfig.
                flavorString = CommonConfig.getInstance().getFlavor();
            }else{
                flavorString = "other";
            }
        }catch (JSONException e){
            LogUtil.e(TAG,"json字符串异常");
            e.printStackTrace();
        }
        return flavorString;
    }

    /**
     * Builds the ad beans of the given market flavor from "allAdConfig",
     * with limits taken from "appEfrdList" where type and platform match.
     */
    private static void parseAdConfig(JSONObject json,String targetFlavor) {
        // Clears the existing beans first, so any failure below leaves only the beans added before
        // it, or none.
        CommonConfig.getInstance().clearAdBeans();
        try {
            JSONArray jsonArray = json.getJSONArray("allAdConfig");
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);
                if (object instanceof JSONObject) {
                    JSONObject allAdJsonObject = (JSONObject) object;
                    String platMarketFlag = allAdJsonObject.optString("platMarketFlag","");
                    // Entries for other market flavors are skipped; a missing platMarketFlag
                    // becomes "" and so matches only an empty target, and a null target matches
                    // nothing.
                    if (!TextUtils.equals(targetFlavor,platMarketFlag)){
                        continue;
                    }
                    String platFlag = allAdJsonObject.optString("platFlag","");
                    // b1 || !b2 keeps an entry only when isCN() and isCNAdPlatform(platFlag)
                    // agree, both true or both false. Example: isCN true with a non-CN platform
                    // gives b1 false and b2 true, so the entry is dropped.
                    boolean b1 = CommonConfig.getInstance().isCN() && AdConstant.isCNAdPlatform(platFlag);
                    boolean b2 = CommonConfig.getInstance().isCN() || AdConstant.isCNAdPlatform(platFlag);
                    if(b1 || !b2){
                        AdBean bean = new AdBean();
                        try {
                            bean.setType(allAdJsonObject.optString("adTypeFlag",""));
                            bean.setPlatform(platFlag);
                            bean.setAppId(allAdJsonObject.optString("appId",""));
                            bean.setAdId(allAdJsonObject.optString("adId",""));
                            bean.setFirst(allAdJsonObject.optInt("adProbability",0));
                            bean.setSecond(allAdJsonObject.optInt("adProbabilityBank",0));

                            // Every appEfrdList entry with the same adTypeFlag and adPlatFlag
                            // overwrites the limits, so the last match wins; a bean with no match
                            // keeps whatever limit values AdBean starts with.
                            if(json.has("appEfrdList")
                                    && json.optJSONArray("appEfrdList") != null){
                                JSONArray appEfrdJsonArray = json.optJSONArray("appEfrdList");
                                for(int j = 0; j < appEfrdJsonArray.length(); j++){
                                    Object object1 = appEfrdJsonArray.get(j);
                                    if (object1 instanceof JSONObject) {
                                        JSONObject appEfrdJsonObject = (JSONObject) object1;
                                        if(appEfrdJsonObject.has("adTypeFlag")
                                                && appEfrdJsonObject.has("adPlatFlag")
                                                && appEfrdJsonObject.optString("adTypeFlag").equals(bean.getType())
                                                && appEfrdJsonObject.optString("adPlatFlag").equals(bean.getPlatform())
                                        ){
                                            // The limits arrive as strings; a missing key gives ""
                                            // and a NumberFormatException, which the catch below
                                            // turns into a log line, and the bean is never added.
                                            bean.setRequestNum(Integer.parseInt(appEfrdJsonObject.optString("requestNum")));
                                            bean.setRequestFrequency(Double.parseDouble(appEfrdJsonObject.optString("requestInterval")));
                                            bean.setShowNum(Integer.parseInt(appEfrdJsonObject.optString("showNum")));
                                            bean.setShowFrequency(Double.parseDouble(appEfrdJsonObject.optString("showInterval")));
                                            bean.setClickNum(Integer.parseInt(appEfrdJsonObject.optString("clickNum")));
                                            bean.setClickFrequency(Double.parseDouble(appEfrdJsonObject.optString("clickInterval")));
                                        }
                                    }
                                }
                            }
                            LogUtil.e("common",targetFlavor+"渠道获取的广告信息:"+bean.toString());
                            // Reached only when every field and limit parsed without error.
                            CommonConfig.getInstance().addAdBean(bean);
                        }catch (Exception e){
                            LogUtil.e(TAG,"ad bean 解析异常(存在不匹配类型)---"+bean.toString());
                        }
                    }
                }
            }
            List<AdBean> adBeans = CommonConfig.getInstance().getAdBeans();
            LogUtil.e("common",targetFlavor+"渠道"+"获取的所有广告数:"+(adBeans == null ? "0" :  adBeans.size())+"个");
        } catch (JSONException e) {
            LogUtil.e(TAG,"ad模块json异常");
            e.printStackTrace();
        }
    }

    /**
     * All three values are read before any setter runs, so one missing or mistyped field leaves
     * the refresh time, search-jump flag and keyword all unchanged.
     */
    private static void parseAppInitSet(JSONObject json) {
        try {
            JSONObject appInitSetJsonObject = json.getJSONObject("appInitSet");
            int refreshTime = appInitSetJsonObject.getInt("refreshTime");
            boolean isSearchJump = appInitSetJsonObject.getBoolean("isSearchJump");
            String keyWords = appInitSetJsonObject.getString("keyWords");
            CommonConfig.getInstance().setRefreshFrequency(refreshTime);
            CommonConfig.getInstance().setNetpowerAdIsJumpSearch(isSearchJump);
            CommonConfig.getInstance().setNetpowerAdSearchKeyword(keyWords);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Both values are read before either is stored; if the section or a field is missing, the
     * catch stores policy version 1 and false rather than a partial update.
     */
    private static void parsePrivacyConfig(JSONObject json) {
        try {
            JSONObject privacyConfig = json.getJSONObject("privacyPolicyConfigNew");
            int code = privacyConfig.getInt("policyCode");
            boolean isShowPolicyDialog = privacyConfig.getBoolean("isExitWhenDisagreePrivacyPolicy");
            SPUtil.putInt("remotePrivacyPolicyVersion", code);
            SPUtil.putBoolean("isShowUpdatePrivacyPolicy", isShowPolicyDialog);
        } catch (JSONException e) {
            SPUtil.putInt("remotePrivacyPolicyVersion", 1);
            SPUtil.putBoolean("isShowUpdatePrivacyPolicy", false);
            e.printStackTrace();
        }
    }

    /**
     * Stores the "isShow" flag; a missing section or field stores false.
     */
    private static void parseInvoiceConfig(JSONObject json) {
        try {
            JSONObject invoiceConfig = json.getJSONObject("invoiceConfig");
            boolean isShow = invoiceConfig.getBoolean("isShow");
            SPUtil.putBoolean("isShowInvoice", isShow);
        } catch (JSONException e) {
            SPUtil.putBoolean("isShowInvoice", false);
            e.printStackTrace();
        }
    }

    /**
     * Re-rolls the comment-entry decision only when entranceNum differs from the stored one
     * (default 0), so the random result stays the same across calls with the same number. Example:
     * stored 0 and remote 20 stores 20 and sets isShowComment true with a 20% chance; a later 20
     * writes nothing. A remote 0 against a stored 0 also writes nothing, leaving isShowComment as
     * it was. On failure both reset to 0 and false, so the next valid nonzero value re-rolls.
     */
    private static void parseCommentConfig(JSONObject json) {
        try {
            JSONObject commentConfig = json.getJSONObject("commentConfig");
            int entranceNum = commentConfig.getInt("entranceNum");
            if(entranceNum != SPUtil.getInt("entranceNum",0)){
                SPUtil.putInt("entranceNum", entranceNum);
                SPUtil.putBoolean("isShowComment", (Math.random() * 100 < entranceNum));
            }
        } catch (JSONException e) {
            SPUtil.putInt("entranceNum", 0);
            SPUtil.putBoolean("isShowComment", false);
            e.printStackTrace();
        }
    }

    /**
     * The bean is created before the try, so a missing or malformed "appUpdateNew" still replaces
     * the CommonConfig version bean, with whatever fields a fresh VersionBean holds.
     */
    private static void parseUpdateConfig(JSONObject json) {
        VersionBean versionBean = new VersionBean();
        try {
            JSONObject appUpdateNew = json.getJSONObject("appUpdateNew");
            int versionCode = appUpdateNew.getInt("versionCode");
            int updatePolicy = appUpdateNew.getInt("updatePolicy");
            int promptUpdate = appUpdateNew.getInt("promptUpdate");
            JSONArray updateLogs = appUpdateNew.getJSONArray("updateLogs");
            List<String> updateLogsList = new ArrayList<>(updateLogs.length());
            for(int i = 0; i < updateLogs.length(); i++){
                updateLogsList.add(updateLogs.getString(i));
            }
            versionBean.setVersionCode(versionCode);
            // Only the value 1 turns each flag on; 0, 2 or any other number leaves it off.
            versionBean.setNoticeUpdate(promptUpdate == 1);
            versionBean.setForceUpdate(updatePolicy == 1);
            versionBean.setUpdateLogs(updateLogsList);
            CommonConfig.getInstance().setVersionBean(versionBean);
        } catch (JSONException e) {
            e.printStackTrace();
            CommonConfig.getInstance().setVersionBean(versionBean);
        }
    }

    /**
     * Each of the nine prices is read in its own try, so one missing or non-numeric key does not
     * block the rest. A value is stored only when above 0; a missing, zero or negative one keeps
     * the current CommonConfig price. A missing "vipPrice" object leaves vipPrice null, which
     * skips every block.
     */
    private static void parseVipPriceConfig(JSONObject json) {
        JSONObject vipPrice = null;
        try {
            vipPrice = json.getJSONObject("vipPrice");
        } catch (JSONException e) {
            LogUtil.e(TAG,"remote-vip模块异常");
            e.printStackTrace();
        }
        if(vipPrice != null){
            try {
                double oneMonthPrice = vipPrice.getDouble("oneMonthPrice");
                if (oneMonthPrice > 0) {
                    CommonConfig.getInstance().setOneMonthPrice(oneMonthPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG,"remote-一个月vip异常");
                e.printStackTrace();
            }
        }
        if(vipPrice != null){
            try {
                double threeMonthsPrice = vipPrice.getDouble("threeMonthsPrice");
                if (threeMonthsPrice > 0) {
                    CommonConfig.getInstance().setThreeMonthsPrice(threeMonthsPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG,"remote-三个月vip异常");
                e.printStackTrace();
            }
        }
        if(vipPrice != null){
            try {
                double sixMonthsPrice = vipPrice.getDouble("sixMonthsPrice");
                if (sixMonthsPrice > 0) {
                    CommonConfig.getInstance().setSixMonthsPrice(sixMonthsPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG,"remote-六个月vip异常");
                e.printStackTrace();
            }
        }
        if(vipPrice != null){
            try {
                double oneYearPrice = vipPrice.getDouble("oneYearPrice");
                if (oneYearPrice > 0) {
                    CommonConfig.getInstance().setOneYearPrice(oneYearPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG,"remote-一年vip异常");
                e.printStackTrace();
            }
        }
        if(vipPrice != null){
            try {
                double twoYearsPrice = vipPrice.getDouble("twoYearsPrice");
                if (twoYearsPrice > 0) {
                    CommonConfig.getInstance().setTwoYearsPrice(twoYearsPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG,"remote-两年vip异常");
                e.printStackTrace();
            }
        }
        if(vipPrice != null){
            try {
                double permanentPrice = vipPrice.getDouble("permanentPrice");
                if (permanentPrice > 0) {
                    CommonConfig.getInstance().setPermanentPrice(permanentPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG,"remote-永久vip异常");
                e.printStackTrace();
            }
        }
        if(vipPrice != null){
            try {
                double oneDayPrice = vipPrice.getDouble("oneDayPrice");
                if (oneDayPrice > 0) {
                    CommonConfig.getInstance().setOneDayPrice(oneDayPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG,"remote-一天vip异常");
                e.printStackTrace();
            }
        }
        if(vipPrice != null){
            try {
                double threeDaysPrice = vipPrice.getDouble("threeDaysPrice");
                if (threeDaysPrice > 0) {
                    CommonConfig.getInstance().setThreeDaysPrice(threeDaysPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG,"remote-三天vip异常");
                e.printStackTrace();
            }
        }
        if(vipPrice != null){
            try {
                double sevenDaysPrice = vipPrice.getDouble("sevenDaysPrice");
                if (sevenDaysPrice > 0) {
                    CommonConfig.getInstance().setSevenDaysPrice(sevenDaysPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG,"remote-七天vip异常");
                e.printStackTrace();
            }
        }
    }

    private static void parseVipPriceConfigFromLocalJsonConfig(){

    }

    /**
     * Replaces each of the nine prices that is 0 or negative with its CommonConfig default and
     * leaves positive ones alone. Example: a remote oneMonthPrice of -1 is never stored, so if the
     * price was still 0 it becomes getDefaultOneMonthPrice() here.
     */
    private static void setDefaultVipPrice() {
        if(CommonConfig.getInstance().getOneMonthPrice() <= 0){
            CommonConfig.getInstance().setOneMonthPrice(CommonConfig.getInstance().getDefaultOneMonthPrice());
        }
        if(CommonConfig.getInstance().getThreeMonthsPrice() <= 0){
            CommonConfig.getInstance().setThreeMonthsPrice(CommonConfig.getInstance().getDefaultThreeMonthsPrice());
        }
        if(CommonConfig.getInstance().getSixMonthsPrice() <= 0){
            CommonConfig.getInstance().setSixMonthsPrice(CommonConfig.getInstance().getDefaultSixMonthsPrice());
        }
        if(CommonConfig.getInstance().getOneYearPrice() <= 0){
            CommonConfig.getInstance().setOneYearPrice(CommonConfig.getInstance().getDefaultOneYearPrice());
        }
        if(CommonConfig.getInstance().getTwoYearsPrice() <= 0){
            CommonConfig.getInstance().setTwoYearsPrice(CommonConfig.getInstance().getDefaultTwoYearsPrice());
        }
        if(CommonConfig.getInstance().getPermanentPrice() <= 0){
            CommonConfig.getInstance().setPermanentPrice(CommonConfig.getInstance().getDefaultPermanentPrice());
        }
        if(CommonConfig.getInstance().getOneDayPrice() <= 0){
            CommonConfig.getInstance().setOneDayPrice(CommonConfig.getInstance().getDefaultOneDayPrice());
        }
        if(CommonConfig.getInstance().getThreeDaysPrice() <= 0){
            CommonConfig.getInstance().setThreeDaysPrice(CommonConfig.getInstance().getDefaultThreeDaysPrice());
        }
        if(CommonConfig.getInstance().getSevenDaysPrice() <= 0){
            CommonConfig.getInstance().setSevenDaysPrice(CommonConfig.getInstance().getDefaultSevenDaysPrice());
        }
    }

    private JsonUtil() {
    }

    public static String getLocalConfigJsonString() {
        return localConfigJsonString;
    }

    public static void setLocalConfigJsonString(String localConfigJsonString) {
        JsonUtil.localConfigJsonString = localConfigJsonString;
    }
}
