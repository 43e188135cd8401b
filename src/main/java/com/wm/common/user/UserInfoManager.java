/*
 * Persists the signed-in user's session, VIP expiry and per-function purchase entitlements as
 * key-value pairs through SPUtil, with static getters and setters over those keys. saveLoginInfo
 * and saveRegisterInfo copy a server reply into the store, clearLoginInfo wipes most of it, and
 * saveVipInfo and saveFunctions extend expiries or use counts after a purchase. Expiry values are
 * written as "yyyy-MM-dd HH:mm:ss" and read back by taking the first ten characters and splitting
 * on '-', so every writer must keep that layout. VIP status itself comes from IAPCommon rather
 * than from the stored expiry.
 */
package com.wm.common.user;

import android.app.Activity;
import android.text.TextUtils;

import com.wm.common.ad.AdManager;
import com.wm.common.pay.PayInfoBean;
import com.wm.common.user.bean.FunctionBean;
import com.wm.common.user.bean.LoginBean;
import com.wm.common.user.bean.RegisterBean;
import com.wm.common.user.util.UserCommonUtil;
import com.wm.common.user.util.UserJsonUtil;
import com.wm.common.util.SPUtil;
import com.velrania.pay.base.iap.IAPCommon;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@Deprecated
public final class UserInfoManager {

    private UserInfoManager() {
    }

    /**
     * Login-way codes, persisted by setLastLoginWay and compared in AuthManager; keep them in step
     * with AuthManager.getLoginPlatform, which maps 1, 2 and 4 to 8 to platform names.
     */
    public static final int ALI_LOGIN_WAY = 1;
    public static final int WX_LOGIN_WAY = 2;
    public static final int PHONE_LOGIN_WAY = 3;
    public static final int QQ_LOGIN_WAY = 4;
    public static final int WB_LOGIN_WAY = 5;
    public static final int HUAWEI_LOGIN_WAY = 6;
    public static final int HONOR_LOGIN_WAY = 7;
    public static final int XIAOMI_LOGIN_WAY = 8;

    public static final String ALI_LOGIN_WAY_TAG = "ALI";
    public static final String WX_LOGIN_WAY_TAG = "WX";
    public static final String PHONE_LOGIN_WAY_TAG = "ZH";
    public static final String QQ_LOGIN_WAY_TAG = "QQ";
    public static final String WB_LOGIN_WAY_TAG = "WB";
    public static final String HUAWEI_LOGIN_WAY_TAG = "HUAWEI";
    public static final String HONOR_LOGIN_WAY_TAG = "HONOR";
    public static final String XIAOMI_LOGIN_WAY_TAG = "XIAOMI";

    /**
     * 获取上次登录的方式
     *
     * @return 登录方式的标识
     */
    public static int getLastLoginWay() {
        return SPUtil.getInt("lastLoginWay");
    }

    /**
     * 设置上次登录的方式
     *
     * @param lastLoginWay 登录方式标识
     */
    public static void setLastLoginWay(int lastLoginWay) {
        SPUtil.putInt("lastLoginWay", lastLoginWay);
    }

    /**
     * 获取手机号码
     *
     * @return 手机号码
     */
    public static String getPhone() {
        return SPUtil.getString("phone");
    }

    /**
     * 设置手机号码
     *
     * @param phone 手机号码
     */
    public static void setPhone(String phone) {
        SPUtil.putString("phone", phone);
    }

    /**
     * 获取token
     */
    public static String getAccessToken() {
        return SPUtil.getString("accessToken");
    }

    /**
     * 保存token
     */
    public static void setAccessToken(String token) {
        SPUtil.putString("accessToken", token);
    }

    public static boolean isLogin() {
        return true;
    }

    public static void setIsLogin(boolean isLogin) {
        SPUtil.putBoolean("isLogin", isLogin);
    }

    /**
     * 获取vip类型
     */
    public static String getVipType() {
        return SPUtil.getString("vipType");
    }

    /**
     * 是否是永久VIP
     */
    public static boolean isPermanentVip() {
        // Both VIP checks delegate to IAPCommon and ignore the vipType and timeExpire keys saved
        // here, so a stored future expiry alone does not make isVip true.
        return IAPCommon.getInstance().isPermanentVIP();
    }

    /**
     * 是否是VIP
     */
    public static boolean isVip() {
        return IAPCommon.getInstance().isVIP();
    }

    /**
     * 获取VIP到期时间
     *
     * @return 到期时间，超过10个字符时只取前10个字符（yyyy-MM-dd）
     */
    public static String getTimeExpire() {
        // A null or empty stored value is returned as read, without trimming.
        String timeExpire = SPUtil.getString("timeExpire");
        if (!TextUtils.isEmpty(timeExpire)) {
            if (timeExpire.length() > 10) {
                timeExpire = timeExpire.substring(0, 10);
            }
        }
        return timeExpire;
    }

    /**
     * 获取昵称
     */
    public static String getNickName() {
        return SPUtil.getString("nickname");
    }

    public static void setNickname(String nickName) {
        SPUtil.putString("nickname", nickName);
    }

    /**
     * 获取阿里用户ID
     */
    public static String getAliUserId() {
        return SPUtil.getString("aliUserId");
    }

    public static void setAliUserId(String aliUserId) {
        SPUtil.putString("aliUserId", aliUserId);
    }

    /**
     * 设置openId
     */
    public static void setOpenId(String openId) {
        SPUtil.putString("openId", openId);
    }

    /**
     * 获取用户的openId
     */
    public static String getOpenId() {
        return SPUtil.getString("openId");
    }

    public static void setHuaweiOpenId(String huaweiOpenId) {
        SPUtil.putString("huaweiOpenId", huaweiOpenId);
    }

    public static String getHuaweiOpenId() {
        return SPUtil.getString("huaweiOpenId");
    }

    public static void setUserId(String userId) {
        SPUtil.putString("userId", userId);
    }

    /**
     * 获取用户的id
     */
    public static String getUserId() {
        return SPUtil.getString("userId");
    }

    /**
     * 获取VIP开始时间
     *
     * @return 开始时间
     */
    public static String getTimeStart() {
        return SPUtil.getString("timeStart");
    }


    /**
     * Copies a login or refresh reply into the store and sets isLogin true. With
     * isUseOpenIdAsUserId true the reply's user id goes to the openId key and userId is left
     * unchanged; with false it goes to userId and openId is untouched. AuthManager's refresh
     * passes true and its login passes false.
     */
    @Deprecated
    public static void saveLoginInfo(LoginBean loginBean, boolean isUseOpenIdAsUserId) {
        SPUtil.putBoolean("isLogin", true);
        //到期时间
        SPUtil.putString("timeExpire", loginBean.getTimeExpire());
        //续费标识
        SPUtil.putBoolean("isR", loginBean.isR());
        //当前用户的token
        SPUtil.putString("accessToken", loginBean.getAccessToken());
        //userId
        if (isUseOpenIdAsUserId) {
            setOpenId(loginBean.getUserId());
        } else {
            SPUtil.putString("userId", loginBean.getUserId());
        }
        //免费功能是否已经同步过
        SPUtil.putBoolean("isSync", loginBean.isSync());
        //是否是新用户
        SPUtil.putString("isNewUser", loginBean.getIsNewUser());
        //注册日期
        SPUtil.putString("createDate", loginBean.getCreateDate());
        //开始时间
        SPUtil.putString("timeStart", loginBean.getTimeStart());
        //VIP类型
        SPUtil.putString("vipType", loginBean.getVipType());
    }

    /**
     * Parses the whole stored function list on every call and returns the first entry whose id
     * equals functionId, or null when none matches; TextUtils.equals lets a null id match a null
     * functionId.
     */
    public static FunctionBean getFunction(String functionId) {
        List<FunctionBean> functionBeans = UserJsonUtil.parseFunctions();
        FunctionBean tempBean = null;
        for (FunctionBean functionBean : functionBeans) {
            if (TextUtils.equals(functionBean.getFunctionId(), functionId)) {
                tempBean = functionBean;
                break;
            }
        }

        return tempBean;
    }

    /**
     * Merges purchase records into the stored function list, then writes the serialized list back
     * through the string overload. A record matching an existing entry extends it: "subscribe"
     * pushes its expiry out by the record's duration, "times" adds the record's count to the use
     * number, and any other pay type leaves the entry as it was. An unmatched record becomes a new
     * entry with an expiry counted from today and the record's count, whatever its pay type. A
     * null list returns without writing; an empty one rewrites the current list unchanged.
     */
    public static void saveFunctions(List<PayInfoBean> payInfoBeans) {
        if (payInfoBeans == null) {
            return;
        }
        List<FunctionBean> functionBeans = UserJsonUtil.parseFunctions();
        for (PayInfoBean payInfoBean : payInfoBeans) {
            FunctionBean existFunctionBean = UserCommonUtil.filterFunctionBean(functionBeans, payInfoBean);
            if (existFunctionBean != null) {
                if ("subscribe".equals(payInfoBean.getPayType())) {
                    // 时长内购类型
                    String oldTimeExpire = existFunctionBean.getTimeExpire();
                    String newTimeExpire = getFuncTimeExpire(oldTimeExpire, payInfoBean.getDuration());
                    existFunctionBean.setTimeExpire(newTimeExpire);
                } else if ("times".equals(payInfoBean.getPayType())) {
                    // 次数内购类型
                    int oldUseNum = existFunctionBean.getUseNumber();
                    int newUseNum = oldUseNum + payInfoBean.getNum();
                    existFunctionBean.setUseNumber(newUseNum);
                }
            } else {
                FunctionBean functionBean = new FunctionBean();
                functionBean.setFunctionId(payInfoBean.getFuncId());
                functionBean.setPurchasingType(payInfoBean.getPayType());
                functionBean.setTimeStart("");
                String newTimeExpire = getFuncTimeExpire(null, payInfoBean.getDuration());
                functionBean.setTimeExpire(newTimeExpire);
                functionBean.setUseNumber(payInfoBean.getNum());
                functionBeans.add(functionBean);
            }
        }

        String functionsJson = UserJsonUtil.createFunctions(functionBeans);

        saveFunctions(functionsJson);
    }

    /**
     * Builds a new expiry from the later of the old expiry date and today, both at midnight, plus
     * the duration code, and formats it as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getFuncTimeExpire(String oldTimeExpire, String duration) {
        String timeExpire;
        Calendar calendar = Calendar.getInstance();
        long nowTimeMillis = calendar.getTimeInMillis();

        // Hours, minutes and seconds are zeroed so the base is a day boundary; milliseconds are
        // not, but the output format drops them.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);


        // Only a value longer than ten characters, one carrying a time part as this method writes,
        // is parsed; null, empty or a bare date keeps the base at today.
        if (!TextUtils.isEmpty(oldTimeExpire)) {
            if (oldTimeExpire.length() > 10) {
                oldTimeExpire = oldTimeExpire.substring(0, 10);
                String[] arr = oldTimeExpire.split("-");
                calendar.set(Calendar.YEAR, Integer.parseInt(arr[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[2]));
            }
        }
        // Picks the later base: an expiry still ahead is extended from its own date, while a past
        // one, or no old value, restarts from today. Example: an expiry ten days ahead with
        // duration "-1" yields a date twelve days ahead.
        if (nowTimeMillis > calendar.getTimeInMillis()) {
            // 当前的时间，比vip的到期时间，大
            calendar.setTimeInMillis(nowTimeMillis);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        }

        // Negative codes add one day more than their magnitude (-1 adds 2, -3 adds 4, -7 adds 8);
        // 1, 3, 6 and 12 add that many months plus one day; 13 sets a fixed far-future date; any
        // other code leaves the base unchanged. The Calendar is lenient, so an out-of-range day
        // rolls over: day 30 of a 30-day month plus 2 becomes day 2 of the following month.
        if ("-1".equals(duration)) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 2);
        } else if ("-3".equals(duration)) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 4);
        } else if ("-7".equals(duration)) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 8);
        } else if ("1".equals(duration)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("3".equals(duration)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 3);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("6".equals(duration)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 6);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("12".equals(duration)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 12);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("13".equals(duration)) {
            calendar.set(Calendar.YEAR, 2099);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }

        // The output always carries a time part, so its length exceeds ten and the readers in this
        // class will parse it back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        timeExpire = sdf.format(calendar.getTime());
        return timeExpire;
    }


    /**
     * Overwrites the whole stored function list; the list overload above ends here after merging.
     */
    public static void saveFunctions(String functionsJson) {
        SPUtil.putString("functions", functionsJson);
    }

    public static String getFunctions() {
        return SPUtil.getString("functions");
    }

    /**
     * Register-reply counterpart of saveLoginInfo: it always writes userId, stores isNewUser as an
     * int, and leaves timeStart and vipType untouched.
     */
    public static void saveRegisterInfo(RegisterBean loginBean) {
        SPUtil.putBoolean("isLogin", true);
        //到期时间
        SPUtil.putString("timeExpire", loginBean.getTimeExpire());
        //续费标识
        SPUtil.putBoolean("isR", loginBean.isR());
        //当前用户的token
        SPUtil.putString("accessToken", loginBean.getAccessToken());
        //userId
        SPUtil.putString("userId", loginBean.getUserId());
        //免费功能是否已经同步过
        SPUtil.putBoolean("isSync", loginBean.isSync());
        //是否是新用户
        SPUtil.putInt("isNewUser", loginBean.getIsNewUser());
        //注册日期
        SPUtil.putString("createDate", loginBean.getCreateDate());
    }

    /**
     * 是否到期
     *
     * @return 是否到期
     */
    public static boolean isOverdue() {
        // Unlike the expiry builders, the time of day is not zeroed, so setting only the date
        // keeps the current clock time. The result is true only once the stored expiry date is
        // before today, false on the expiry day itself, and false when the value is missing or has
        // no time part, since the calendar then still equals now.
        Calendar calendar = Calendar.getInstance();
        long nowTimeMillis = calendar.getTimeInMillis();
        String timeExpire = SPUtil.getString("timeExpire");
        if (!TextUtils.isEmpty(timeExpire)) {
            if (timeExpire.length() > 10) {
                timeExpire = timeExpire.substring(0, 10);
                String[] arr = timeExpire.split("-");
                calendar.set(Calendar.YEAR, Integer.parseInt(arr[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[2]));
            }
        }
        return nowTimeMillis > calendar.getTimeInMillis();
    }

    /**
     * Resets login, phone, token, expiry, function and VIP-type keys, sets isNewUser to -1 and
     * overdue to false; openId, nickname, aliUserId, huaweiOpenId, lastLoginWay and timeStart are
     * not written here, so they survive a logout.
     */
    public static void clearLoginInfo() {
        SPUtil.putBoolean("isLogin", false);
        SPUtil.putString("phone", null);
        //到期时间
        SPUtil.putString("timeExpire", null);
        //续费标识
        SPUtil.putBoolean("isR", false);
        //当前用户的token
        SPUtil.putString("accessToken", null);
        //userId
        SPUtil.putString("userId", null);
        //免费功能是否已经同步过
        SPUtil.putBoolean("isSync", false);
        //是否是新用户
        SPUtil.putInt("isNewUser", -1);
        //注册日期
        SPUtil.putString("createDate", null);
        //到期
        SPUtil.putBoolean("overdue", false);
        SPUtil.putString("functions", null);
        SPUtil.putString("vipType", null);
    }

    /**
     * Extends the stored VIP expiry with the same duration codes as getFuncTimeExpire plus "24",
     * then sets isR true and destroys banner and native ads. Here the clock time is kept rather
     * than zeroed: a still-valid expiry is extended from its date at the current time of day, and
     * a past or missing one from now, so "12" on an expired account gives twelve months and one
     * day from this moment.
     */
    public static void saveVipInfo(String duration) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        long nowTimeMillis = calendar.getTimeInMillis();
        String timeExpire = SPUtil.getString("timeExpire");
        if (!TextUtils.isEmpty(timeExpire)) {
            if (timeExpire.length() > 10) {
                timeExpire = timeExpire.substring(0, 10);
                String[] arr = timeExpire.split("-");
                calendar.set(Calendar.YEAR, Integer.parseInt(arr[0]));
                calendar.set(Calendar.MONTH, Integer.parseInt(arr[1]) - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(arr[2]));
            }
        }
        if (nowTimeMillis > calendar.getTimeInMillis()) {
            // 当前的时间，比vip的到期时间，大
            calendar.setTimeInMillis(nowTimeMillis);
        }
        if ("1".equals(duration)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("3".equals(duration)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 3);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("6".equals(duration)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 6);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("12".equals(duration)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 12);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("24".equals(duration)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 24);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        } else if ("13".equals(duration)) {
            calendar.set(Calendar.YEAR, 2099);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        } else if ("-1".equals(duration)) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 2);
        } else if ("-3".equals(duration)) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 4);
        } else if ("-7".equals(duration)) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 8);
        }

        timeExpire = sdf.format(calendar.getTime());
        SPUtil.putString("timeExpire", timeExpire);
        //续费标识
        SPUtil.putBoolean("isR", true);
        AdManager.getInstance().destroyBanner();
        AdManager.getInstance().destroyNative();
    }

    /**
     * Both flags default to false when the key has never been written.
     */
    public static boolean isShowInvoice() {
        return SPUtil.getBoolean("isShowInvoice", false);
    }

    public static boolean isShowComment() {
        return SPUtil.getBoolean("isShowComment", false);
    }

    /**
     * 获取user_info
     */
    public static String getUserInfo(Activity activity) {
        return "";
    }

    /**
     * 获取user_info
     */
    public static String getUserInfoV2(Activity activity) {
        return "";
    }
}
