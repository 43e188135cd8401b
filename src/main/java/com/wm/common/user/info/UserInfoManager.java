/*
 * Keeps the signed-in user's state in key-value storage through SPUtil: login flags, token and
 * ids, a VIP expiry string, and a JSON list of per-function purchases. Login and registration
 * overwrite the stored keys, saveVipInfo and saveFunctions extend an expiry from today or from a
 * later stored date, and isVip, isOverdue and getFunction read the values back. Expiry strings are
 * written as yyyy-MM-dd HH:mm:ss, and only their first ten characters, the date, are parsed.
 * clearLoginInfo resets the account keys on sign-out.
 */
package com.wm.common.user.info;

import android.app.Activity;
import android.text.TextUtils;

import com.wm.common.ad.AdManager;
import com.wm.common.user.auth.bean.LoginBean;
import com.wm.common.user.auth.bean.RegisterBean;
import com.wm.common.user.pay.PayInfoBean;
import com.wm.common.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * 用户管理
 */
public final class UserInfoManager {
    /**
     * Numeric login method codes saved by setLastLoginWay and returned by getLastLoginWay.
     */
    public static final int ALI_LOGIN_WAY = 1;
    public static final int WX_LOGIN_WAY = 2;
    public static final int PHONE_LOGIN_WAY = 3;
    public static final int QQ_LOGIN_WAY = 4;
    public static final int WB_LOGIN_WAY = 5;

    public static final String ALI_LOGIN_WAY_TAG = "ALI";
    public static final String WX_LOGIN_WAY_TAG = "WX";
    public static final String PHONE_LOGIN_WAY_TAG = "ZH";
    public static final String QQ_LOGIN_WAY_TAG = "QQ";
    public static final String WB_LOGIN_WAY_TAG = "WB";

    private UserInfoManager() {
    }

    /**
     * The holder class is initialized on the first call, so the single instance is created lazily
     * and once, under JVM class initialization rules.
     */
    public static UserInfoManager getInstance() {
        return UserInfoManagerHolder.INSTANCE;
    }

    /**
     * 上一次登录的方式
     */
    public int getLastLoginWay() {
        return SPUtil.getInt("lastLoginWay");
    }

    public void setLastLoginWay(int way) {
        SPUtil.putInt("lastLoginWay", way);
    }

    /**
     * 登陆的手机号
     */
    public String getPhone() {
        return SPUtil.getString("phone");
    }

    public void setPhone(String phone) {
        SPUtil.putString("phone", phone);
    }

    public void setAccessToken(String accessToken) {
        SPUtil.putString("accessToken", accessToken);
    }

    public String getAccessToken() {
        return SPUtil.getString("accessToken");
    }

    /**
     * 是否已经登录
     */
    public void setIsLogin(boolean isLogin) {
        SPUtil.putBoolean("isLogin", isLogin);
    }

    public boolean isLogin() {
        return SPUtil.getBoolean("isLogin");
    }

    /**
     * 是否为永久vip
     */
    public boolean isPermanentVip() {
        // Requires the paid flag and an expiry date equal to the fixed far-future date that
        // saveVipInfo writes for code "13".
        return SPUtil.getBoolean("isR") && "2099-01-01".equals(getTimeExpire());
    }

    /**
     * 是否为vip
     */
    public boolean isVip() {
        // With no stored expiry isOverdue returns false, so the paid flag alone decides.
        return SPUtil.getBoolean("isR") && !isOverdue();
    }

    public String getTimeExpire() {
        String timeExpire = SPUtil.getString("timeExpire");
        // Longer values are cut to the yyyy-MM-dd part; null, empty or short values come back
        // unchanged.
        if (!TextUtils.isEmpty(timeExpire) && timeExpire.length() > 10) {
            timeExpire = timeExpire.substring(0, 10);
        }
        return timeExpire;
    }

    public String getNickName() {
        return SPUtil.getString("nickname");
    }

    public void setNickname(String nickname) {
        SPUtil.putString("nickname", nickname);
    }

    /**
     * 保存的openId
     */
    public void setOpenId(String openId) {
        SPUtil.putString("openId", openId);
    }

    public String getOpenId() {
        return SPUtil.getString("openId");
    }

    public void setUserId(String userId) {
        SPUtil.putString("userId", userId);
    }

    public String getUserId() {
        return SPUtil.getString("userId");
    }

    public String getTimeStart() {
        return SPUtil.getString("timeStart");
    }

    public String getVipType() {
        return SPUtil.getString("vipType");
    }

    public FunctionBean getFunction(String function) {
        List<FunctionBean> beans = InfoUtil.parseFunctions();
        List<FunctionBean> collect = beans.stream().filter(functionBean -> functionBean.getFunctionId().equals(function)).collect(Collectors.toList());
        // One match is returned as stored, exactly two are merged into one view, and none or more
        // than two give null.
        if (collect.size() == 1) {
            return collect.get(0);
        } else if (collect.size() == 2) {
            return getFunctionBean(function, collect);
        }
        return null;
    }

    /**
     * Builds an unsaved combined entry typed subscribe_times, taking start and expiry from the
     * subscribe entry and the count from the times entry; entries of other types add nothing, and
     * a second entry of the same type overwrites the first.
     */
    private static FunctionBean getFunctionBean(String function, List<FunctionBean> collect) {
        FunctionBean functionBean = new FunctionBean();
        functionBean.setFunctionId(function);
        functionBean.setPurchasingType("subscribe_times");
        for (FunctionBean bean : collect) {
            if (bean.getPurchasingType().equals("subscribe")) {
                functionBean.setTimeExpire(bean.getTimeExpire());
                functionBean.setTimeStart(bean.getTimeStart());
            } else if (bean.getPurchasingType().equals("times")) {
                functionBean.setUseNumber(bean.getUseNumber());
            }
        }
        return functionBean;
    }

    /**
     * Merges purchases into the stored function list and writes the whole list back; a null list
     * leaves storage untouched.
     */
    public void saveFunctions(List<PayInfoBean> payInfoBeans) {
        if (payInfoBeans == null) {
            return;
        }
        List<FunctionBean> beans = InfoUtil.parseFunctions();
        for (PayInfoBean newFunctionBean : payInfoBeans) {
            // Matching is by function id only, so an existing entry keeps its own purchase type
            // whatever the new pay type is.
            FunctionBean functionBean = InfoUtil.filterFunctionBean(beans, newFunctionBean);
            if (functionBean != null) {
                // A pay type other than subscribe, times or subscribe_times changes nothing on a
                // matched entry.
                if ("subscribe".equals(newFunctionBean.getPayType())) {
                    String funcTimeExpire = getFuncTimeExpire(functionBean.getTimeExpire(), newFunctionBean.getDuration());
                    functionBean.setTimeExpire(funcTimeExpire);
                } else if ("times".equals(newFunctionBean.getPayType())) {
                    // Counts add up: 3 stored uses plus a purchase of 5 gives 8.
                    int useNumber = functionBean.getUseNumber() + newFunctionBean.getNum();
                    functionBean.setUseNumber(useNumber);
                } else if ("subscribe_times".equals(newFunctionBean.getPayType())) {
                    String funcTimeExpire = getFuncTimeExpire(functionBean.getTimeExpire(), newFunctionBean.getDuration());
                    functionBean.setTimeExpire(funcTimeExpire);
                    functionBean.setUseNumber(functionBean.getUseNumber() + newFunctionBean.getNum());
                }
            } else {
                // A new entry gets an empty start, an expiry counted from today and the purchased
                // count; it joins the list, so a later purchase of the same id in this call
                // extends it.
                FunctionBean bean = new FunctionBean();
                bean.setFunctionId(newFunctionBean.getFuncId());
                bean.setPurchasingType(newFunctionBean.getPayType());
                bean.setTimeStart("");
                String funcTimeExpire = getFuncTimeExpire(null, newFunctionBean.getDuration());
                bean.setTimeExpire(funcTimeExpire);
                bean.setUseNumber(newFunctionBean.getNum());
                beans.add(bean);
            }
        }
        saveFunctions(InfoUtil.createFunctions(beans));
    }

    /**
     * 获得过期时间点
     */
    public String getFuncTimeExpire(String timeExpire, String duration) {
        // Returns a new expiry text in yyyy-MM-dd HH:mm:ss by extending the later of today and the
        // stored expiry date, both taken at 00:00:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (!TextUtils.isEmpty(timeExpire) && timeExpire.length() > 10) {
            String[] split = timeExpire.substring(0, 10).split("-");
            calendar.set(Calendar.YEAR, Integer.parseInt(split[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);
            calendar.set(Calendar.DATE, Integer.parseInt(split[2]));
        }
        // A past or missing expiry restarts from the start of today; a future one is extended from
        // its own date, so purchases stack.
        if (currentTime > calendar.getTimeInMillis()) {
            calendar.setTimeInMillis(currentTime);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        }
        // "7" adds eight days; "1", "3", "6" and "12" add that many months plus one day; "13"
        // jumps to the fixed far-future date; any other value leaves the base date as it is.
        if ("7".equals(duration)) {
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 8);
        } else if ("1".equals(duration)) {
            // With a base on the 10th and duration "1", the result is the 11th of the next month
            // at 00:00:00; day overflows roll into the following month.
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        } else if ("3".equals(duration)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 3);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        } else if ("6".equals(duration)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 6);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        } else if ("12".equals(duration)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 12);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        } else if ("13".equals(duration)) {
            calendar.set(Calendar.YEAR, 2099);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DATE, 1);
        }
        return sdf.format(calendar.getTime());
    }

    /**
     * Stores raw JSON text; the list overload ends by calling this with the rebuilt array.
     */
    public void saveFunctions(String functions) {
        SPUtil.putString("functions", functions);
    }

    public String getFunctions() {
        return SPUtil.getString("functions");
    }

    /**
     * 保存个人注册信息
     */
    public void saveRegisterInfo(RegisterBean bean) {
        // Marks the user logged in and overwrites expiry, paid flag, token, user id, sync flag,
        // new-user flag and creation date; phone, nickname, start time, VIP type and functions are
        // left as they were.
        SPUtil.putBoolean("isLogin", true);
        SPUtil.putString("timeExpire", bean.getTimeExpire());
        SPUtil.putBoolean("isR", bean.isR());
        SPUtil.putString("accessToken", bean.getAccessToken());
        SPUtil.putString("userId", bean.getUserId());
        SPUtil.putBoolean("isSync", bean.isSync());
        SPUtil.putInt("isNewUser", bean.getIsNewUser());
        SPUtil.putString("createDate", bean.getCreateDate());
    }

    /**
     * 判断vip是否过期
     */
    public boolean isOverdue() {
        // Compares now with the expiry date at the current time of day, so an expiry on day D
        // turns overdue only once day D has passed; with no parsable expiry it compares now with
        // itself and gives false.
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        String timeExpire = SPUtil.getString("timeExpire");
        if (!TextUtils.isEmpty(timeExpire) && timeExpire.length() > 10) {
            String[] split = timeExpire.substring(0, 10).split("-");
            calendar.set(Calendar.YEAR, Integer.parseInt(split[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);
            calendar.set(Calendar.DATE, Integer.parseInt(split[2]));
        }
        return currentTime > calendar.getTimeInMillis();
    }

    /**
     * 清除登录信息
     */
    public void clearLoginInfo() {
        // Resets the account keys for sign-out; the last login way, nickname, open id and start
        // time are not touched.
        SPUtil.putBoolean("isLogin", false);
        SPUtil.putString("phone", null);
        SPUtil.putString("timeExpire", null);
        SPUtil.putBoolean("isR", false);
        SPUtil.putString("accessToken", null);
        SPUtil.putString("userId", null);
        SPUtil.putBoolean("isSync", false);
        SPUtil.putInt("isNewUser", -1);
        SPUtil.putString("createDate", null);
        SPUtil.putBoolean("overdue", false);

        SPUtil.putString("functions", null);
        SPUtil.putString("vipType", null);
    }

    /**
     * 保存vip信息
     */
    public void saveVipInfo(String time) {
        // Extends the account VIP expiry by a duration code, marks the user paid and tears down
        // banner and native ads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        String timeExpire = SPUtil.getString("timeExpire");
        if (!TextUtils.isEmpty(timeExpire) && timeExpire.length() > 10) {
            String[] split = timeExpire.substring(0, 10).split("-");
            calendar.set(Calendar.YEAR, Integer.parseInt(split[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);
            calendar.set(Calendar.DATE, Integer.parseInt(split[2]));
        }
        // Unlike getFuncTimeExpire, an expired date restarts from the current moment rather than
        // midnight, and an unexpired one keeps today's time of day on its own date.
        if (currentTime > calendar.getTimeInMillis()) {
            calendar.setTimeInMillis(currentTime);
        }
        // "1", "3", "6", "12" and "24" add that many months plus a day, "13" sets the far-future
        // permanent date, and negative codes add their days plus one: "-3" from now gives now plus
        // 4 days; unknown codes leave the base unchanged.
        if ("1".equals(time)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        } else if ("3".equals(time)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 3);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        } else if ("6".equals(time)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 6);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        } else if ("12".equals(time)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 12);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        } else if ("24".equals(time)) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 24);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        } else if ("13".equals(time)) {
            // 如果是13，则说明是永久vip，永久vip的标志，是时间置为2099年1月1日
            calendar.set(Calendar.YEAR, 2099);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DATE, 1);
        } else if ("-1".equals(time)) {
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 2);
        } else if ("-3".equals(time)) {
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 4);
        } else if ("-7".equals(time)) {
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 8);
        }
        // Written in full yyyy-MM-dd HH:mm:ss form, which getTimeExpire and isOverdue cut back to
        // the date.
        SPUtil.putString("timeExpire", sdf.format(calendar.getTime()));
        SPUtil.putBoolean("isR", true);

        AdManager.getInstance().destroyBanner();
        AdManager.getInstance().destroyNative();
    }

    public void saveLoginInfo(LoginBean bean, boolean isLoginOpen) {
        SPUtil.putBoolean("isLogin", true);
        SPUtil.putString("timeExpire", bean.getTimeExpire());
        SPUtil.putBoolean("isR", bean.isR());
        SPUtil.putString("accessToken", bean.getAccessToken());
        // For an open login the returned id is saved as the open id, and the stored user id is
        // left as it was.
        if (isLoginOpen) {
            setOpenId(bean.getUserId());
        } else {
            SPUtil.putString("userId", bean.getUserId());
        }
        SPUtil.putBoolean("isSync", bean.isSync());
        SPUtil.putString("isNewUser", bean.getIsNewUser());
        SPUtil.putString("createDate", bean.getCreateDate());
        SPUtil.putString("timeStart", bean.getTimeStart());
        SPUtil.putString("vipType", bean.getVipType());
    }

    public String getUserInfo(Activity activity) {
        StringBuilder builder = new StringBuilder();
        return builder.toString();
    }

    private static class UserInfoManagerHolder {
        private static final UserInfoManager INSTANCE = new UserInfoManager();
    }
}
