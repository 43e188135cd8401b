/*
 * Holds the shared module's app-wide settings in one lazily created singleton, which the host app
 * fills through chained setters and then starts with init. init sets the language flags from the
 * default locale and moves any login saved in the older "user_info" preference store into
 * UserInfoManager. It starts remote config and the survey manager only once the stored
 * privacy-agreement flag is true. The policy, protocol and content-generation getters use the isCN
 * and isNotCT flags to pick the Chinese, traditional or English variant. Subscription prices are
 * written to SPUtil by their setters and reread by their getters whenever the in-memory value is
 * not positive.
 */
package com.wm.common;

import android.app.Application;

import com.wm.common.bean.AdBean;
import com.wm.common.bean.PermissionBean;
import com.wm.common.bean.VersionBean;
import com.wm.common.survey.SurveyManager;
import com.wm.common.user.Api;
import com.wm.common.user.UserInfoManager;
import com.wm.common.user.bean.LoginBean;
import com.wm.common.util.RemoteConfigUtil;
import com.wm.common.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 公用模块全局配置
 */
public final class CommonConfig {

    /**
     * Identity values supplied by the host app; within this class they are only stored by their
     * setters and returned by their getters, and stay null until set.
     */
    private String appName;
    private String appId;
    private String apiKey;
    /**
     * 系统语言是否为中文
     */
    private boolean isCN;
    /**
     * Only init assigns this flag, and always to true, so after init a Chinese locale selects the
     * CN variants in the language getters.
     */
    private boolean isNotCT;
    /**
     * Default bundled file names for each language; setPolicyFileName and setProtocolFileName
     * replace all three of a kind in one call.
     */
    private String policyCNFileName = "privacy_policy_cn.html";
    private String policyENFileName = "privacy_policy_en.html";
    private String policyTCFileName = "privacy_policy_tc.html";
    private String protocolCNFileName = "user_protocol_cn.html";
    private String protocolENFileName = "user_protocol_en.html";
    private String protocolTCFileName = "user_protocol_tc.html";
    /**
     * URL variants have no initial value, so the matching getter returns null until setPolicyUrl
     * or setProtocolUrl has been called.
     */
    private String policyUrlCN;
    private String policyUrlEN;
    private String policyUrlTC;
    private String protocolUrlCN;
    private String protocolUrlEN;
    private String protocolUrlTC;
    /**
     * 内容生成相关的
     */
    private String contentGenerationCNFileName = "content_generation_cn.html";
    /**
     * Replaced as a triple by setContentGenerationFileName; the URL triple below stays null until
     * setContentGenerationUrl is called.
     */
    private String contentGenerationENFileName = "content_generation_en.html";
    private String contentGenerationTCFileName = "content_generation_tc.html";
    private String contentGenerationUrlCN;
    private String contentGenerationUrlEN;
    private String contentGenerationUrlTC;
    /**
     * False unless setShowContentGeneration is called; only stored and returned here.
     */
    private boolean isShowContentGeneration;

    /**
     * 获取远程配置的url
     */
    private String remoteConfigUrl = "";
    /**
     * 是否调试模式
     */
    private boolean isDebug;
    /**
     * 是否直接下载apk文件
     */
    private boolean isDirectDownload;
    /**
     * 是否需要同意隐私协议
     */
    private boolean isNeedAgreePrivacy;
    /**
     * Off by default; switched only through setUseIPv6.
     */
    private boolean isUseIPv6 = false;
    /**
     * 应用程序的上下文
     */
    public Application context;
    /**
     * Public, so callers may write it directly as well as through setFlavor; getSkuFlavor can
     * overwrite it with a mapped value.
     */
    public String flavor;
    /**
     * 各种平台的appId
     */
    private String umengAnalysisAppKey;
    /**
     * Third-party keys and ids, null until their setters run; this class never reads them itself.
     */
    private String linkAppKey;
    private String mentaAppKey;
    private String baiduAnalysisAppKey;
    private String datarangersAppId;
    private String talkingDataAppId;
    /**
     * 支付宝appId
     */
    private String aliAppId = "";
    private String aliPid = "YOUR_ALI_PID";
    /**
     * 微信appId和appSecret
     */
    private String wxAppId = "";
    private String wxSecret = "";
    /**
     * 其他渠道appId
     */
    private String honorAppId = "";
    /**
     * 显示闪屏广告
     */
    private boolean isShowSplashAd = true;
    /**
     * 是否隐藏同意隐私协议的checkbox，默认不隐藏
     */
    private boolean isHideAgreeCheckBox = false;
    /**
     * 是否尝试去设置联投备案状态
     */
    private boolean isSetAuthorizedState = false;
    /**
     * 是否使用新的订阅服务
     */
    private boolean isUseNewSubject;

    /**
     * 调用屏保广告接口的频率，默认为120
     */
    private int refreshFrequency = 120;
    /**
     * 小米appId
     */
    private long xiaomiAppId = 0;
    /**
     * OPPO的ID
     */
    private String oppoId = "";
    /**
     * Returns whatever setOaid last stored, null before the first call.
     */
    public String getOaid() {
        return oaid;
    }
    private  String oaid;
    /**
     * Banner广告的轮播频率
     */
    private int bannerRefreshFrequency = 0;
    /**
     * 同意隐私协议的倒计时时间
     */
    private int agreePrivacyCountdown = 5;
    /**
     * Default name returned by getTokenLoginName until setTokenLoginName replaces it.
     */
    private String tokenLoginName = "androidTokenLogin";
    /**
     * Default local config file name, returned by getLocalConfigJsonFile unless
     * setLocalConfigJsonFile replaces it.
     */
    private String localConfigJsonFile = "defaultConfig.json";
    private String qqAppId = "";
    /**
     * Signature digests start empty; setSignMd5, setSignSHA1 and setSignSHA256 fill them, and the
     * last one is read back through getSignSHASignSHA256.
     */
    private String signMd5 = "";
    private String signSHA1 = "";
    private String signSHA256 = "";
    private String toutiaoConfigJsonStr = "";
    private String toutiaoSplashDefaultAdId = "";
    /**
     * 城市
     */
    private String city = "";
    /**
     * 是否需要指定网鹰广告的城市，默认不指定
     */
    private boolean isShowNPAdSpecificCity = false;
    /**
     * 是否显示评分弹窗
     */
    private boolean isShowScoreDialog;
    /**
     * 政策弹框的样式，默认为0
     */
    private int policyDialogStyle = 0;
    /**
     * No setter assigns this field, so getWeiBo_REDIRECT_URL always returns this initial value.
     */
    private String weiBo_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private String weiBoAppKey = "";
    /**
     * Created together with the config and never replaced; callers change its public fields on the
     * object returned by getAppInfo.
     */
    private AppInfo appInfo = new AppInfo();
    /**
     * 订阅类型，取值1到4时使用新的订阅服务
     */
    private int subjectType = 5;
    /**
     *  网鹰广告统计用的渠道号
     */
    private String deliveryId;
    /**
     * 主包名
     */
    private String mainPackageName = "";

    /**
     * Only stored by setHasHandleApplication and returned by isHasHandleApplication.
     */
    private boolean hasHandleApplication;
    /**
     * 前台请求用户中心接口次数，默认为0
     */
    private int foregroundRequestUserInfoCount = 0;
    /**
     * Grows by one entry per addPermission call, keeping duplicates in call order; getPermissions
     * returns this same list.
     */
    private List<PermissionBean> permissions = new ArrayList<>();
    /**
     * Filled by addAdBean and emptied by clearAdBeans; getAdBeans returns this same list rather
     * than a copy.
     */
    private List<AdBean> adBeans = new ArrayList<>();
    private String customTips;
    /**
     * Keyed by application id; adding a link for an id that is already present replaces the
     * earlier link.
     */
    private Map<String, String> sharedAppLinks = new HashMap<>();
    /**
     * 远程配置的应用标识
     */
    private String remoteConfigAppFlag;
    /**
     * Starts as an empty map; setCommonNetpowerParams swaps in the caller's map object instead of
     * merging into this one.
     */
    private Map<String, String> commonNetpowerParams = new HashMap<>();
    /**
     * 显示网鹰广告是否跳转搜索页，默认否
     */
    private boolean netpowerAdIsJumpSearch;
    private String netpowerAdSearchKeyword;
    private String noticeUrl;
    private String noticeTestUrl;
    /**
     * Unlike the prices below, this value is kept only in memory and is not persisted.
     */
    private double minUploadPrice;
    /**
     * 月、季、半年等价钱
     */
    private double oneMonthPrice;
    /**
     * Each price is 0 until set or reloaded; its preference key is the field name, for example
     * "threeMonthsPrice".
     */
    private double threeMonthsPrice;
    private double sixMonthsPrice;
    private double oneYearPrice;
    private double twoYearsPrice;
    private double permanentPrice;
    private double oneDayPrice;
    private double threeDaysPrice;
    private double sevenDaysPrice;
    /**
     * Second price set with the same write-through and lazy reload, keyed by the field name such
     * as "defaultOneMonthPrice".
     */
    private double defaultOneMonthPrice;
    private double defaultThreeMonthsPrice;
    private double defaultSixMonthsPrice;
    private double defaultOneYearPrice;
    private double defaultTwoYearsPrice;
    private double defaultPermanentPrice;
    private double defaultOneDayPrice;
    private double defaultThreeDaysPrice;
    private double defaultSevenDaysPrice;
    /**
     * Null until setVersionBean is called.
     */
    private VersionBean versionBean;

    /**
     * Private so that the only instance is the one created by CommonConfigHolder.
     */
    private CommonConfig() {}

    /**
     * The holder class is initialized on the first call, so the instance is created once, under
     * the JVM's class-initialization lock.
     */
    public static CommonConfig getInstance() {
        return CommonConfigHolder.INSTANCE;
    }

    /**
     * Returns this so permission entries can be chained with the other setters.
     */
    public CommonConfig addPermission(String label, String content) {
        permissions.add(new PermissionBean(label, content));
        return this;
    }

    /**
     * Same as the two-argument form, with isHalfOpen passed through to the PermissionBean.
     */
    public CommonConfig addPermission(String label, String content, boolean isHalfOpen) {
        permissions.add(new PermissionBean(label, content, isHalfOpen));
        return this;
    }

    /**
     * Returns void, so unlike most setters it cannot be chained.
     */
    public void addAdBean(AdBean adBean) {
        adBeans.add(adBean);
    }

    /**
     * Empties the shared list in place, so a list obtained earlier from getAdBeans also becomes
     * empty.
     */
    public void clearAdBeans() {
        adBeans.clear();
    }

    /**
     * Writes the preference before the field, so the value survives a restart; 19.9 is stored as
     * the string "19.9".
     */
    public CommonConfig setOneMonthPrice(double oneMonthPrice) {
        SPUtil.putString("oneMonthPrice", String.valueOf(oneMonthPrice));
        this.oneMonthPrice = oneMonthPrice;
        return this;
    }

    /**
     * Same write-through as setOneMonthPrice, under the key "threeMonthsPrice".
     */
    public CommonConfig setThreeMonthsPrice(double threeMonthsPrice) {
        SPUtil.putString("threeMonthsPrice", String.valueOf(threeMonthsPrice));
        this.threeMonthsPrice = threeMonthsPrice;
        return this;
    }

    public CommonConfig setSixMonthsPrice(double sixMonthsPrice) {
        SPUtil.putString("sixMonthsPrice", String.valueOf(sixMonthsPrice));
        this.sixMonthsPrice = sixMonthsPrice;
        return this;
    }

    public CommonConfig setOneYearPrice(double oneYearPrice) {
        SPUtil.putString("oneYearPrice", String.valueOf(oneYearPrice));
        this.oneYearPrice = oneYearPrice;
        return this;
    }

    /**
     * Same write-through, under the key "twoYearsPrice".
     */
    public CommonConfig setTwoYearsPrice(double twoYearsPrice) {
        SPUtil.putString("twoYearsPrice", String.valueOf(twoYearsPrice));
        this.twoYearsPrice = twoYearsPrice;
        return this;
    }

    public CommonConfig setPermanentPrice(double permanentPrice) {
        SPUtil.putString("permanentPrice", String.valueOf(permanentPrice));
        this.permanentPrice = permanentPrice;
        return this;
    }

    public CommonConfig setOneDayPrice(double oneDayPrice) {
        SPUtil.putString("oneDayPrice", String.valueOf(oneDayPrice));
        this.oneDayPrice = oneDayPrice;
        return this;
    }

    public CommonConfig setThreeDaysPrice(double threeDaysPrice) {
        SPUtil.putString("threeDaysPrice", String.valueOf(threeDaysPrice));
        this.threeDaysPrice = threeDaysPrice;
        return this;
    }

    /**
     * Same write-through, under the key "sevenDaysPrice".
     */
    public CommonConfig setSevenDaysPrice(double sevenDaysPrice) {
        SPUtil.putString("sevenDaysPrice", String.valueOf(sevenDaysPrice));
        this.sevenDaysPrice = sevenDaysPrice;
        return this;
    }

    /**
     * Lazy reload: after a restart the field is 0.0, so the first call parses the stored "19.9"
     * and caches 19.9. A stored value of 0 or less is read again on every call, and the default
     * "0" gives 0.0 when nothing was saved.
     */
    public double getOneMonthPrice() {
        if (oneMonthPrice <= 0) {
            oneMonthPrice = Double.parseDouble(SPUtil.getString("oneMonthPrice", "0"));
        }
        return oneMonthPrice;
    }

    /**
     * Same reload pattern as getOneMonthPrice for the key "threeMonthsPrice".
     */
    public double getThreeMonthsPrice() {
        if (threeMonthsPrice <= 0) {
            threeMonthsPrice = Double.parseDouble(SPUtil.getString("threeMonthsPrice", "0"));
        }
        return threeMonthsPrice;
    }

    public double getSixMonthsPrice() {
        if (sixMonthsPrice <= 0) {
            sixMonthsPrice = Double.parseDouble(SPUtil.getString("sixMonthsPrice", "0"));
        }
        return sixMonthsPrice;
    }

    public double getOneYearPrice() {
        if (oneYearPrice <= 0) {
            oneYearPrice = Double.parseDouble(SPUtil.getString("oneYearPrice", "0"));
        }
        return oneYearPrice;
    }

    public double getTwoYearsPrice() {
        if (twoYearsPrice <= 0) {
            twoYearsPrice = Double.parseDouble(SPUtil.getString("twoYearsPrice", "0"));
        }
        return twoYearsPrice;
    }

    /**
     * Same reload pattern for the key "permanentPrice"; a price set to 0 is persisted as "0.0" and
     * parses back to 0.0.
     */
    public double getPermanentPrice() {
        if (permanentPrice <= 0) {
            permanentPrice = Double.parseDouble(SPUtil.getString("permanentPrice", "0"));
        }
        return permanentPrice;
    }

    public double getOneDayPrice() {
        if (oneDayPrice <= 0) {
            oneDayPrice = Double.parseDouble(SPUtil.getString("oneDayPrice", "0"));
        }
        return oneDayPrice;
    }

    public double getThreeDaysPrice() {
        if (threeDaysPrice <= 0) {
            threeDaysPrice = Double.parseDouble(SPUtil.getString("threeDaysPrice", "0"));
        }
        return threeDaysPrice;
    }

    public double getSevenDaysPrice() {
        if (sevenDaysPrice <= 0) {
            sevenDaysPrice = Double.parseDouble(SPUtil.getString("sevenDaysPrice", "0"));
        }
        return sevenDaysPrice;
    }

    /**
     * Same lazy reload as the plain price getters, reading the key "defaultOneMonthPrice".
     */
    public double getDefaultOneMonthPrice() {
        if (defaultOneMonthPrice <= 0) {
            defaultOneMonthPrice = Double.parseDouble(SPUtil.getString("defaultOneMonthPrice", "0"));
        }
        return defaultOneMonthPrice;
    }

    public CommonConfig setDefaultOneMonthPrice(double defaultOneMonthPrice) {
        SPUtil.putString("defaultOneMonthPrice", String.valueOf(defaultOneMonthPrice));
        this.defaultOneMonthPrice = defaultOneMonthPrice;
        return this;
    }

    /**
     * Reads "defaultThreeMonthsPrice" whenever the cached value is not positive.
     */
    public double getDefaultThreeMonthsPrice() {
        if (defaultThreeMonthsPrice <= 0) {
            defaultThreeMonthsPrice = Double.parseDouble(SPUtil.getString("defaultThreeMonthsPrice", "0"));
        }
        return defaultThreeMonthsPrice;
    }

    public double getDefaultSixMonthsPrice() {
        if (defaultSixMonthsPrice <= 0) {
            defaultSixMonthsPrice = Double.parseDouble(SPUtil.getString("defaultSixMonthsPrice", "0"));
        }
        return defaultSixMonthsPrice;
    }

    public CommonConfig setDefaultThreeMonthsPrice(double defaultThreeMonthsPrice) {
        SPUtil.putString("defaultThreeMonthsPrice", String.valueOf(defaultThreeMonthsPrice));
        this.defaultThreeMonthsPrice = defaultThreeMonthsPrice;
        return this;
    }

    public CommonConfig setDefaultSixMonthsPrice(double defaultSixMonthsPrice) {
        SPUtil.putString("defaultSixMonthsPrice", String.valueOf(defaultSixMonthsPrice));
        this.defaultSixMonthsPrice = defaultSixMonthsPrice;
        return this;
    }

    public double getDefaultOneYearPrice() {
        if (defaultOneYearPrice <= 0) {
            defaultOneYearPrice = Double.parseDouble(SPUtil.getString("defaultOneYearPrice", "0"));
        }
        return defaultOneYearPrice;
    }

    /**
     * Persists under "defaultOneYearPrice" before updating the field.
     */
    public CommonConfig setDefaultOneYearPrice(double defaultOneYearPrice) {
        SPUtil.putString("defaultOneYearPrice", String.valueOf(defaultOneYearPrice));
        this.defaultOneYearPrice = defaultOneYearPrice;
        return this;
    }

    public double getDefaultTwoYearsPrice() {
        if (defaultTwoYearsPrice <= 0) {
            defaultTwoYearsPrice = Double.parseDouble(SPUtil.getString("defaultTwoYearsPrice", "0"));
        }
        return defaultTwoYearsPrice;
    }

    public CommonConfig setDefaultTwoYearsPrice(double defaultTwoYearsPrice) {
        SPUtil.putString("defaultTwoYearsPrice", String.valueOf(defaultTwoYearsPrice));
        this.defaultTwoYearsPrice = defaultTwoYearsPrice;
        return this;
    }

    public double getDefaultPermanentPrice() {
        if (defaultPermanentPrice <= 0) {
            defaultPermanentPrice = Double.parseDouble(SPUtil.getString("defaultPermanentPrice", "0"));
        }
        return defaultPermanentPrice;
    }

    public CommonConfig setDefaultPermanentPrice(double defaultPermanentPrice) {
        SPUtil.putString("defaultPermanentPrice", String.valueOf(defaultPermanentPrice));
        this.defaultPermanentPrice = defaultPermanentPrice;
        return this;
    }

    /**
     * Reads "defaultOneDayPrice" whenever the cached value is not positive.
     */
    public double getDefaultOneDayPrice() {
        if (defaultOneDayPrice <= 0) {
            defaultOneDayPrice = Double.parseDouble(SPUtil.getString("defaultOneDayPrice", "0"));
        }
        return defaultOneDayPrice;
    }

    public CommonConfig setDefaultOneDayPrice(double defaultOneDayPrice) {
        SPUtil.putString("defaultOneDayPrice", String.valueOf(defaultOneDayPrice));
        this.defaultOneDayPrice = defaultOneDayPrice;
        return this;
    }

    public double getDefaultThreeDaysPrice() {
        if (defaultThreeDaysPrice <= 0) {
            defaultThreeDaysPrice = Double.parseDouble(SPUtil.getString("defaultThreeDaysPrice", "0"));
        }
        return defaultThreeDaysPrice;
    }

    public CommonConfig setDefaultThreeDaysPrice(double defaultThreeDaysPrice) {
        SPUtil.putString("defaultThreeDaysPrice", String.valueOf(defaultThreeDaysPrice));
        this.defaultThreeDaysPrice = defaultThreeDaysPrice;
        return this;
    }

    public double getDefaultSevenDaysPrice() {
        if (defaultSevenDaysPrice <= 0) {
            defaultSevenDaysPrice = Double.parseDouble(SPUtil.getString("defaultSevenDaysPrice", "0"));
        }
        return defaultSevenDaysPrice;
    }

    /**
     * Persists under "defaultSevenDaysPrice" before updating the field.
     */
    public CommonConfig setDefaultSevenDaysPrice(double defaultSevenDaysPrice) {
        SPUtil.putString("defaultSevenDaysPrice", String.valueOf(defaultSevenDaysPrice));
        this.defaultSevenDaysPrice = defaultSevenDaysPrice;
        return this;
    }

    /**
     * Maps the three listed flavors to one shared value and writes that value back into flavor, so
     * later getFlavor calls also return it. For example, "vivo" is replaced, while any other
     * value, including null, is returned unchanged.
     */
    public String getSkuFlavor() {
        if ("oppo".equals(flavor) || "vivo".equals(flavor) || "xiaomi".equals(flavor)) {
            flavor = "transsion";
        }
        return flavor;
    }

    /**
     * Put into the map, so a second call with the same applicationId keeps only the newer link.
     */
    public CommonConfig addSharedAppLink(String applicationId, String link) {
        sharedAppLinks.put(applicationId, link);
        return this;
    }

    /**
     * Derives the new-subscription flag from the type: 3 gives true, while 0, 5 or 7 give false. A
     * later setUseNewSubject call overrides this result.
     */
    public CommonConfig setSubjectType(int subjectType) {
        setUseNewSubject(subjectType > 0 && subjectType < 5);
        this.subjectType = subjectType;
        return this;
    }

    /**
     * Passes the URL to Api.wrapApi and keeps nothing here, so no getter in this class returns it.
     */
    public CommonConfig setBaseUrl(String baseUrl) {
        Api.wrapApi(baseUrl);
        return this;
    }

    /**
     * 初始化
     */
    public void init() {
        // getLanguage yields "zh" for both mainland and Taiwan locales, so any Chinese locale sets
        // isCN and, with isNotCT true, selects the CN files.
        isCN = Locale.getDefault().getLanguage().equals("zh");
        isNotCT = true;
        // The migration runs before the agreement check, so stored login data moves even when the
        // privacy policy has not been accepted. It also restores the SPUtil store name, so the
        // flag read next does not come from "user_info".
        oldSpHandle();
        boolean isAgree = SPUtil.getBoolean("isPrivacyPolicyAgree", false);
        // Without a stored agreement, init returns here and remote config and the survey manager
        // are not started.
        if (!isAgree) return;
        // Passes the Application stored by setContext, which is null unless setContext ran before
        // init.
        RemoteConfigUtil.initConfig(getContext());
        SurveyManager.getInstance().init();
    }

    /**
     * 把旧的"user_info"存储中的登录信息迁移到新的存储中
     */
    private void oldSpHandle() {
        // Selects the old store so that every read below comes from "user_info".
        SPUtil.setSpName("user_info");
        // Migration happens only when the old store says the user is logged in; otherwise the else
        // branch just restores the store name.
        if (SPUtil.getBoolean("isLogin", false)) {
            boolean isLogin = SPUtil.getBoolean("isLogin", false);
            String loginThirdPart = SPUtil.getString("loginPlatform");
            int wayOfLogin;
            // The eight known platform codes map to login ways 1 to 8 in the order listed, so "WX"
            // gives 2 and "QQ" gives 4.
            if ("ALI".equals(loginThirdPart)) {
                wayOfLogin = 1;
            } else if ("WX".equals(loginThirdPart)) {
                wayOfLogin = 2;
            } else if ("ZH".equals(loginThirdPart)) {
                wayOfLogin = 3;
            } else if ("QQ".equals(loginThirdPart)) {
                wayOfLogin = 4;
            } else if ("WB".equals(loginThirdPart)) {
                wayOfLogin = 5;
            } else if ("HUAWEI".equals(loginThirdPart)) {
                wayOfLogin = 6;
            } else if ("HONOR".equals(loginThirdPart)) {
                wayOfLogin = 7;
            } else if ("XIAOMI".equals(loginThirdPart)) {
                wayOfLogin = 8;
            } else {
                // An unknown or missing code falls back to 1, the same value as "ALI".
                wayOfLogin = 1;
            }

            // All old values are copied into locals here, before anything in the old store is
            // cleared.
            String userId = SPUtil.getString("userId");
            String openId = SPUtil.getString("openId");
            String timeExpire = SPUtil.getString("timeExpire");
            boolean r = SPUtil.getBoolean("isR", false);
            String accessToken = SPUtil.getString("accessToken");
            String phone = SPUtil.getString("mobile");

            // The bean carries only expiry, the isR flag, token and user id; openId, phone and
            // login way are applied by the UserInfoManager setters after the save.
            LoginBean loginBean = new LoginBean();
            loginBean.setTimeExpire(timeExpire);
            loginBean.setR(r);
            loginBean.setAccessToken(accessToken);
            loginBean.setUserId(userId);
            // These clearing calls run while "user_info" is still the selected store.
            SPUtil.putString("loginPlatform", null);
            UserInfoManager.clearLoginInfo();
            // The store name is reset after every read from the old store and before the
            // UserInfoManager save calls.
            SPUtil.setSpName("");
            UserInfoManager.saveLoginInfo(loginBean, false);
            // isLogin was read under the same condition that entered this branch, so true is
            // passed here.
            UserInfoManager.setIsLogin(isLogin);
            UserInfoManager.setOpenId(openId);
            UserInfoManager.setLastLoginWay(wayOfLogin);
            UserInfoManager.setPhone(phone);
        } else {
            // Restores the store name even when nothing is migrated, so later SPUtil calls do not
            // keep using "user_info".
            SPUtil.setSpName("");
        }
    }

    /**
     * Returns the live list, so changes a caller makes to it also change this config.
     */
    public List<AdBean> getAdBeans() {
        return adBeans;
    }

    /**
     * 5 unless changed with setAgreePrivacyCountdown; no range is enforced.
     */
    public int getAgreePrivacyCountdown() {
        return agreePrivacyCountdown;
    }

    public String getAliAppId() {
        return aliAppId;
    }

    public String getAliPid() {
        return aliPid;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns the single AppInfo object; changes to its fields are visible to every caller.
     */
    public AppInfo getAppInfo() {
        return appInfo;
    }

    public String getAppName() {
        return appName;
    }

    public String getBaiduAnalysisAppKey() {
        return baiduAnalysisAppKey;
    }

    public int getBannerRefreshFrequency() {
        return bannerRefreshFrequency;
    }

    public String getCity() {
        return city;
    }

    /**
     * Returns the map currently held, the initial empty map or the one given to
     * setCommonNetpowerParams.
     */
    public Map<String, String> getCommonNetpowerParams() {
        return commonNetpowerParams;
    }

    /**
     * Chinese locale after init returns the CN name, any other locale the EN name; before init
     * isCN is false, so EN is returned.
     */
    public String getContentGenerationFileName() {
        return isCN ? isNotCT ? contentGenerationCNFileName : contentGenerationTCFileName : contentGenerationENFileName;
    }

    /**
     * Same language choice as the file-name getter, but returns null until setContentGenerationUrl
     * has supplied the three URLs.
     */
    public String getContentGenerationUrl() {
        return isCN ? isNotCT ? contentGenerationUrlCN : contentGenerationUrlTC : contentGenerationUrlEN;
    }

    /**
     * Same Application as the public context field, null until set.
     */
    public Application getContext() {
        return context;
    }

    public String getCustomTips() {
        return customTips;
    }

    public String getDatarangersAppId() {
        return datarangersAppId;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    /**
     * Returns the raw flavor, unless an earlier getSkuFlavor call already replaced it.
     */
    public String getFlavor() {
        return flavor;
    }

    public int getForegroundRequestUserInfoCount() {
        return foregroundRequestUserInfoCount;
    }

    public String getHonorAppId() {
        return honorAppId;
    }

    public String getLinkAppKey() {
        return linkAppKey;
    }

    public String getLocalConfigJsonFile() {
        return localConfigJsonFile;
    }

    public String getMainPackageName() {
        return mainPackageName;
    }

    public String getMentaAppKey() {
        return mentaAppKey;
    }

    public double getMinUploadPrice() {
        return minUploadPrice;
    }

    public String getNetpowerAdSearchKeyword() {
        return netpowerAdSearchKeyword;
    }

    public String getNoticeTestUrl() {
        return noticeTestUrl;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getOppoId() {
        return oppoId;
    }

    /**
     * Returns the live permission list built by addPermission.
     */
    public List<PermissionBean> getPermissions() {
        return permissions;
    }

    public int getPolicyDialogStyle() {
        return policyDialogStyle;
    }

    /**
     * With a "zh" default locale this returns "privacy_policy_cn.html" by default; with "en" it
     * returns "privacy_policy_en.html".
     */
    public String getPolicyFileName() {
        return isCN ? isNotCT ? policyCNFileName : policyTCFileName : policyENFileName;
    }

    /**
     * Null for the chosen language until setPolicyUrl has been called.
     */
    public String getPolicyUrl() {
        return isCN ? isNotCT ? policyUrlCN : policyUrlTC : policyUrlEN;
    }

    /**
     * Same language choice as getPolicyFileName, applied to the user-protocol files.
     */
    public String getProtocolFileName() {
        return isCN ? isNotCT ? protocolCNFileName : protocolTCFileName : protocolENFileName;
    }

    /**
     * Null for the chosen language until setProtocolUrl has been called.
     */
    public String getProtocolUrl() {
        return isCN ? isNotCT ? protocolUrlCN : protocolUrlTC : protocolUrlEN;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public int getRefreshFrequency() {
        return refreshFrequency;
    }

    public String getRemoteConfigAppFlag() {
        return remoteConfigAppFlag;
    }

    public String getRemoteConfigUrl() {
        return remoteConfigUrl;
    }

    /**
     * Live map filled by addSharedAppLink.
     */
    public Map<String, String> getSharedAppLinks() {
        return sharedAppLinks;
    }

    public String getSignMd5() {
        return signMd5;
    }

    public String getSignSHA1() {
        return signSHA1;
    }

    /**
     * Returns the value stored by setSignSHA256.
     */
    public String getSignSHASignSHA256() {
        return signSHA256;
    }

    /**
     * 5 unless setSubjectType was called.
     */
    public int getSubjectType() {
        return subjectType;
    }

    public String getTalkingDataAppId() {
        return talkingDataAppId;
    }

    public String getTokenLoginName() {
        return tokenLoginName;
    }

    public String getToutiaoConfigJsonStr() {
        return toutiaoConfigJsonStr;
    }

    public String getToutiaoSplashDefaultAdId() {
        return toutiaoSplashDefaultAdId;
    }

    public String getUmengAnalysisAppKey() {
        return umengAnalysisAppKey;
    }

    public VersionBean getVersionBean() {
        return versionBean;
    }

    public String getWeiBoAppKey() {
        return weiBoAppKey;
    }

    /**
     * Always the value assigned at the field declaration.
     */
    public String getWeiBo_REDIRECT_URL() {
        return weiBo_REDIRECT_URL;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxSecret() {
        return wxSecret;
    }

    public long getXiaomiAppId() {
        return xiaomiAppId;
    }

    /**
     * False until init runs, because the field starts false.
     */
    public boolean isCN() {
        return isCN;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isDirectDownload() {
        return isDirectDownload;
    }

    public boolean isHasHandleApplication() {
        return hasHandleApplication;
    }

    public boolean isHideAgreeCheckBox() {
        return isHideAgreeCheckBox;
    }

    public boolean isNeedAgreePrivacy() {
        return isNeedAgreePrivacy;
    }

    public boolean isNetpowerAdIsJumpSearch() {
        return netpowerAdIsJumpSearch;
    }

    /**
     * False before init and true after it.
     */
    public boolean isNotCT() {
        return isNotCT;
    }

    public boolean isSetAuthorizedState() {
        return isSetAuthorizedState;
    }

    public boolean isShowContentGeneration() {
        return isShowContentGeneration;
    }

    public boolean isShowNPAdSpecificCity() {
        return isShowNPAdSpecificCity;
    }

    public boolean isShowScoreDialog() {
        return isShowScoreDialog;
    }

    public boolean isShowSplashAd() {
        return isShowSplashAd;
    }

    public boolean isUseIPv6() {
        return isUseIPv6;
    }

    /**
     * Holds whatever setSubjectType or setUseNewSubject last wrote.
     */
    public boolean isUseNewSubject() {
        return isUseNewSubject;
    }

    /**
     * Stored as given; zero or negative values are not rejected here.
     */
    public CommonConfig setAgreePrivacyCountdown(int agreePrivacyCountdown) {
        this.agreePrivacyCountdown = agreePrivacyCountdown;
        return this;
    }

    public CommonConfig setAliAppId(String aliAppId) {
        this.aliAppId = aliAppId;
        return this;
    }

    public CommonConfig setAliPid(String aliPid) {
        this.aliPid = aliPid;
        return this;
    }

    public CommonConfig setApiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public CommonConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CommonConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public CommonConfig setBaiduAnalysisAppKey(String baiduAnalysisAppKey) {
        this.baiduAnalysisAppKey = baiduAnalysisAppKey;
        return this;
    }

    public CommonConfig setBannerRefreshFrequency(int bannerRefreshFrequency) {
        this.bannerRefreshFrequency = bannerRefreshFrequency;
        return this;
    }

    public CommonConfig setCity(String city) {
        this.city = city;
        return this;
    }

    /**
     * Replaces the map reference itself, so later changes the caller makes to its map show up
     * through getCommonNetpowerParams.
     */
    public CommonConfig setCommonNetpowerParams(Map<String, String> commonNetpowerParams) {
        this.commonNetpowerParams = commonNetpowerParams;
        return this;
    }

    /**
     * The arguments are taken in the order CN, EN, TC, matching the field names they are assigned
     * to.
     */
    public CommonConfig setContentGenerationFileName(String contentGenerationCNFileName, String contentGenerationENFileName, String contentGenerationTCFileName) {
        this.contentGenerationCNFileName = contentGenerationCNFileName;
        this.contentGenerationENFileName = contentGenerationENFileName;
        this.contentGenerationTCFileName = contentGenerationTCFileName;
        return this;
    }

    public CommonConfig setContentGenerationUrl(String contentGenerationUrlCN, String contentGenerationUrlEN, String contentGenerationUrlTC) {
        this.contentGenerationUrlCN = contentGenerationUrlCN;
        this.contentGenerationUrlEN = contentGenerationUrlEN;
        this.contentGenerationUrlTC = contentGenerationUrlTC;
        return this;
    }

    /**
     * Must run before init, which passes this context to the remote config setup.
     */
    public CommonConfig setContext(Application context) {
        this.context = context;
        return this;
    }

    public CommonConfig setCustomTips(String customTips) {
        this.customTips = customTips;
        return this;
    }

    public CommonConfig setDatarangersAppId(String datarangersAppId) {
        this.datarangersAppId = datarangersAppId;
        return this;
    }

    public CommonConfig setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    /**
     * Returns void, so it cannot sit inside a setter chain.
     */
    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public CommonConfig setDirectDownload(boolean directDownload) {
        isDirectDownload = directDownload;
        return this;
    }

    /**
     * Also resets any mapping getSkuFlavor wrote earlier, since the field is simply overwritten.
     */
    public CommonConfig setFlavor(String flavor) {
        this.flavor = flavor;
        return this;
    }

    public CommonConfig setForegroundRequestUserInfoCount(int foregroundRequestUserInfoCount) {
        this.foregroundRequestUserInfoCount = foregroundRequestUserInfoCount;
        return this;
    }

    /**
     * Returns void; it only flips the stored flag.
     */
    public void setHasHandleApplication(boolean hasHandleApplication) {
        this.hasHandleApplication = hasHandleApplication;
    }

    public CommonConfig setHideAgreeCheckBox(boolean hideAgreeCheckBox) {
        isHideAgreeCheckBox = hideAgreeCheckBox;
        return this;
    }

    public CommonConfig setHonorAppId(String honorAppId) {
        this.honorAppId = honorAppId;
        return this;
    }

    public CommonConfig setLinkAppKey(String linkAppKey) {
        this.linkAppKey = linkAppKey;
        return this;
    }

    public CommonConfig setLocalConfigJsonFile(String localConfigJsonFile) {
        this.localConfigJsonFile = localConfigJsonFile;
        return this;
    }

    public CommonConfig setMainPackageName(String mainPackageName) {
        this.mainPackageName = mainPackageName;
        return this;
    }

    public CommonConfig setMentaAppKey(String mentaAppKey) {
        this.mentaAppKey = mentaAppKey;
        return this;
    }

    public CommonConfig setMinUploadPrice(double minUploadPrice) {
        this.minUploadPrice = minUploadPrice;
        return this;
    }

    /**
     * Only stored here; init decides from the "isPrivacyPolicyAgree" preference, not from this
     * flag.
     */
    public CommonConfig setNeedAgreePrivacy(boolean needAgreePrivacy) {
        isNeedAgreePrivacy = needAgreePrivacy;
        return this;
    }

    public void setNetpowerAdIsJumpSearch(boolean netpowerAdIsJumpSearch) {
        this.netpowerAdIsJumpSearch = netpowerAdIsJumpSearch;
    }

    public void setNetpowerAdSearchKeyword(String netpowerAdSearchKeyword) {
        this.netpowerAdSearchKeyword = netpowerAdSearchKeyword;
    }

    public CommonConfig setNoticeTestUrl(String noticeTestUrl) {
        this.noticeTestUrl = noticeTestUrl;
        return this;
    }

    public CommonConfig setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
        return this;
    }

    /**
     * Returns void; the value is read back through getOaid.
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public CommonConfig setOppoId(String oppoId) {
        this.oppoId = oppoId;
        return this;
    }

    public CommonConfig setPhoneLoginActivity(Class phoneLoginActivity) {
        return this;
    }

    public CommonConfig setPolicyDialogStyle(int policyDialogStyle) {
        this.policyDialogStyle = policyDialogStyle;
        return this;
    }

    /**
     * The arguments are assigned in the order CN, EN, TC.
     */
    public CommonConfig setPolicyFileName(String policyCNFileName, String policyENFileName, String policyTCFileName) {
        this.policyCNFileName = policyCNFileName;
        this.policyENFileName = policyENFileName;
        this.policyTCFileName = policyTCFileName;
        return this;
    }

    /**
     * The URL arguments follow the same CN, EN, TC order.
     */
    public CommonConfig setPolicyUrl(String policyUrlCN, String policyUrlEN, String policyUrlTC) {
        this.policyUrlCN = policyUrlCN;
        this.policyUrlEN = policyUrlEN;
        this.policyUrlTC = policyUrlTC;
        return this;
    }

    /**
     * The arguments are assigned in the order CN, EN, TC.
     */
    public CommonConfig setProtocolFileName(String protocolCNFileName, String protocolENFileName, String protocolTCFileName) {
        this.protocolCNFileName = protocolCNFileName;
        this.protocolENFileName = protocolENFileName;
        this.protocolTCFileName = protocolTCFileName;
        return this;
    }

    /**
     * The URL arguments follow the same CN, EN, TC order.
     */
    public CommonConfig setProtocolUrl(String protocolUrlCN, String protocolUrlEN, String protocolUrlTC) {
        this.protocolUrlCN = protocolUrlCN;
        this.protocolUrlEN = protocolUrlEN;
        this.protocolUrlTC = protocolUrlTC;
        return this;
    }

    public CommonConfig setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
        return this;
    }

    /**
     * Replaces the default of 120; the value is not checked.
     */
    public CommonConfig setRefreshFrequency(int refreshFrequency) {
        this.refreshFrequency = refreshFrequency;
        return this;
    }

    public CommonConfig setRemoteConfigAppFlag(String remoteConfigAppFlag) {
        this.remoteConfigAppFlag = remoteConfigAppFlag;
        return this;
    }

    public CommonConfig setRemoteConfigUrl(String remoteConfigUrl) {
        this.remoteConfigUrl = remoteConfigUrl;
        return this;
    }

    /**
     * Stores the flag that isSetAuthorizedState returns.
     */
    public CommonConfig setSetAuthorizedState(boolean setAuthorizedState) {
        isSetAuthorizedState = setAuthorizedState;
        return this;
    }

    public CommonConfig setShowContentGeneration(boolean showContentGeneration) {
        isShowContentGeneration = showContentGeneration;
        return this;
    }

    public CommonConfig setShowNPAdSpecificCity(boolean showNPAdSpecificCity) {
        isShowNPAdSpecificCity = showNPAdSpecificCity;
        return this;
    }

    /**
     * Returns void, unlike most setters here.
     */
    public void setShowScoreDialog(boolean showScoreDialog) {
        isShowScoreDialog = showScoreDialog;
    }

    public CommonConfig setShowSplashAd(boolean showSplashAd) {
        isShowSplashAd = showSplashAd;
        return this;
    }

    public CommonConfig setSignMd5(String signMd5) {
        this.signMd5 = signMd5;
        return this;
    }

    public CommonConfig setSignSHA1(String signSHA1) {
        this.signSHA1 = signSHA1;
        return this;
    }

    public CommonConfig setSignSHA256(String signSHA256) {
        this.signSHA256 = signSHA256;
        return this;
    }

    public CommonConfig setTalkingDataAppId(String talkingDataAppId) {
        this.talkingDataAppId = talkingDataAppId;
        return this;
    }

    public CommonConfig setTokenLoginName(String tokenLoginName) {
        this.tokenLoginName = tokenLoginName;
        return this;
    }

    /**
     * The method name lacks the Str suffix, but it fills toutiaoConfigJsonStr, which
     * getToutiaoConfigJsonStr returns.
     */
    public CommonConfig setToutiaoConfigJson(String toutiaoConfigJsonStr) {
        this.toutiaoConfigJsonStr = toutiaoConfigJsonStr;
        return this;
    }

    public CommonConfig setToutiaoSplashDefaultAdId(String toutiaoSplashDefaultAdId) {
        this.toutiaoSplashDefaultAdId = toutiaoSplashDefaultAdId;
        return this;
    }

    public CommonConfig setUmengAnalysisAppKey(String umengAnalysisAppKey) {
        this.umengAnalysisAppKey = umengAnalysisAppKey;
        return this;
    }

    public CommonConfig setUseIPv6(boolean useIPv6) {
        isUseIPv6 = useIPv6;
        return this;
    }

    /**
     * Overrides the flag that setSubjectType derived, so whichever of the two runs last decides.
     */
    public CommonConfig setUseNewSubject(boolean useNewSubject) {
        isUseNewSubject = useNewSubject;
        return this;
    }

    /**
     * Returns void; null is accepted and stored.
     */
    public void setVersionBean(VersionBean versionBean) {
        this.versionBean = versionBean;
    }

    public CommonConfig setWeiBoAppKey(String weiBoAppKey) {
        this.weiBoAppKey = weiBoAppKey;
        return this;
    }

    public CommonConfig setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    public CommonConfig setWxSecret(String wxSecret) {
        this.wxSecret = wxSecret;
        return this;
    }

    /**
     * The field starts at 0 until this setter runs.
     */
    public CommonConfig setXiaomiAppId(long xiaomiAppId) {
        this.xiaomiAppId = xiaomiAppId;
        return this;
    }

    /**
     * Nested so the instance is built only when getInstance first touches this class.
     */
    private static final class CommonConfigHolder {
        private static final CommonConfig INSTANCE = new CommonConfig();
    }

    /**
     * Plain holder with public fields that callers set directly on the instance returned by
     * getAppInfo.
     */
    public static class AppInfo {
        /**
         * Icon name used unless a caller assigns another string.
         */
        public String appIconStr = "ic_launcher";
        /**
         * Both resource ids stay 0 until a caller assigns them.
         */
        public int appIconId;
        public int backgroundResId;
    }
}
