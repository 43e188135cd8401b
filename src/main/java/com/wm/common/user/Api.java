/*
 * Holds server endpoint URLs and request-signing helpers. Each URL is BASE_URL plus a path chosen
 * by CommonConfig.isUseNewSubject. Static initialization builds them with an empty BASE_URL, so
 * wrapApi must run with the real base before the URLs are used; it also refreshes PayConstant and
 * AuthConstant. Several signing helpers join key=value pairs, append the configured API key, MD5
 * the bytes and return uppercase hex. genNonceStr and getTimeStamp supply the nonce and a seconds
 * timestamp.
 */
package com.wm.common.user;

import com.wm.common.CommonConfig;
import com.wm.common.pay.PayConstant;
import com.wm.common.user.auth.AuthConstant;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * Api
 */
public final class Api {

    /**
     * Empty at class load, so every URL built by the initializers below is only a relative path
     * until wrapApi replaces them.
     */
    public static String BASE_URL = "";
    /**
     * Declared before the fields that concatenate it; Java runs static initializers in text order,
     * so moving this below them would make them read null.
     */
    public static String PREFIX_USER_INFO = CommonConfig.getInstance().isUseNewSubject()
            ? "appInfo/sh/interface/user" : "appPay/api/user/info";
    /**
     * Example: with BASE_URL "" and the new subject enabled, LOGIN starts as
     * "appInfo/sh/interface/user/login".
     */
    public static String LOGIN = BASE_URL + PREFIX_USER_INFO + "/login";
    public static String CODE = BASE_URL
            + (CommonConfig.getInstance().isUseNewSubject()
            ? "appInfo/sh/interface/sms/genCode" : "appPay/api/app/sms/getSecurityCode");
    public static String VERIFY_PHONE = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
            ? "appInfo/sh/interface/sms/verifyCode" : "appPay/api/app/sms/confirmSecurityCode");
    public static String VERIFY_PHONE_ENCRYPT = BASE_URL
            + (CommonConfig.getInstance().isUseNewSubject()
            ? "appInfo/sh/interface/encrypt/sms/verifySecurityCode"
            : "appPay/api/app/encrypt/sms/confirmSecurityCode");
    public static String RESET_PWD = BASE_URL + PREFIX_USER_INFO + "/resetPassword";
    public static String REGISTER = BASE_URL + PREFIX_USER_INFO + "/registered";
    public static String UNREGISTER = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
            ? "appInfo/sh/interface/user/cancels"
            : "appPay/api/user/info/theCancellation");
    public static String THIRD_LOGIN = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
            ? "appInfo/sh/interface/user/customSignInV1"
            : "appPay/api/user/info/threePartiesLogin");
    /**
     * Absolute WeChat endpoints that never include BASE_URL.
     */
    public static String GET_WX_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    public static String GET_WX_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";
    /**
     * The last path segment is read from CommonConfig.getTokenLoginName when this line runs, and
     * again in wrapApi.
     */
    public static String UPDATE_USER_INFO = BASE_URL + PREFIX_USER_INFO + "/" + CommonConfig.getInstance().getTokenLoginName();
    public static String WX_PAY = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
            ? "appInfo/sh/interface/pay/weChat/signV1"
            : "appPay/api/weixin/order/sign");
    public static String ALI_PAY = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
            ? "appInfo/sh/interface/pay/ali/tradeV1"
            : "appPay/api/alipay/order/sign");
    public static String FIND_ACCOUNT = BASE_URL + PREFIX_USER_INFO + "/getUserByOrderId";
    public static String REDUCE_USE_NUM = BASE_URL + PREFIX_USER_INFO + "/reduceUseNumber";
    public static String VERIFICATION_CODE_LOGIN = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
            ? "appInfo/sh/interface/user/verifyCodeLogin"
            : "appPay/api/user/info/verificationCodeLogin");
    public static String BIND_PHONE_NUMBER = BASE_URL + PREFIX_USER_INFO + "/syncUserInfo";
    public static String VERIFY_PHONE_JI_GUANG = BASE_URL + PREFIX_USER_INFO + "/validationMobile";
    public static String ONE_KEY_LOGIN_JI_GUANG = BASE_URL + PREFIX_USER_INFO + "/oneClickLogin";
    public static String PARSE_LOCAL_PHONE_NUMBER = BASE_URL + PREFIX_USER_INFO + "/getUserMobile";
    public static String ONE_KEY_LOGIN_MOB = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
            ? "appInfo/sh/interface/user/quickLogin" : "appPay/api/user/info/mobTechOneClickLogin");
    public static String COPY_USER_ACCOUNT = BASE_URL + PREFIX_USER_INFO + "/copyUserAccount";
    public static String GET_RSA_PUBLIC_KEY = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
            ? "appInfo/sh/interface/currency/encryption/getRsaPublicKey"
            : "appPay/api/app/encryption/getRsaPublicKey");

    private Api() {
    }

    /**
     * Rebuilds every URL from baseUrl, re-reading isUseNewSubject and getTokenLoginName, so config
     * changes made before the call are picked up. baseUrl is joined with no separator, so it
     * should end in '/' for the paths to form correctly.
     */
    public static void wrapApi(String baseUrl) {
        BASE_URL = baseUrl;
        PREFIX_USER_INFO = CommonConfig.getInstance().isUseNewSubject()
                ? "appInfo/sh/interface/user" : "appPay/api/user/info";

        LOGIN = BASE_URL + PREFIX_USER_INFO + "/login";
        CODE = BASE_URL
                + (CommonConfig.getInstance().isUseNewSubject()
                ? "appInfo/sh/interface/sms/genCode" : "appPay/api/app/sms/getSecurityCode");
        VERIFY_PHONE = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
                ? "appInfo/sh/interface/sms/verifyCode" : "appPay/api/app/sms/confirmSecurityCode");
        VERIFY_PHONE_ENCRYPT = BASE_URL
                + (CommonConfig.getInstance().isUseNewSubject()
                ? "appInfo/sh/interface/encrypt/sms/verifySecurityCode"
                : "appPay/api/app/encrypt/sms/confirmSecurityCode");
        RESET_PWD = BASE_URL + PREFIX_USER_INFO + "/resetPassword";
        REGISTER = BASE_URL + PREFIX_USER_INFO + "/registered";
        UNREGISTER = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
                ? "appInfo/sh/interface/user/cancels"
                : "appPay/api/user/info/theCancellation");
        THIRD_LOGIN = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
                ? "appInfo/sh/interface/user/customSignInV1"
                : "appPay/api/user/info/threePartiesLogin");
        GET_WX_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
        GET_WX_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";
        UPDATE_USER_INFO = BASE_URL + PREFIX_USER_INFO + "/" + CommonConfig.getInstance().getTokenLoginName();

        WX_PAY = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
                ? "appInfo/sh/interface/pay/weChat/signV1"
                : "appPay/api/weixin/order/sign");
        ALI_PAY = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
                ? "appInfo/sh/interface/pay/ali/tradeV1"
                : "appPay/api/alipay/order/sign");
        FIND_ACCOUNT = BASE_URL + PREFIX_USER_INFO + "/getUserByOrderId";
        REDUCE_USE_NUM = BASE_URL + PREFIX_USER_INFO + "/reduceUseNumber";
        VERIFICATION_CODE_LOGIN = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
                ? "appInfo/sh/interface/user/verifyCodeLogin"
                : "appPay/api/user/info/verificationCodeLogin");
        BIND_PHONE_NUMBER = BASE_URL + PREFIX_USER_INFO + "/syncUserInfo";
        ONE_KEY_LOGIN_JI_GUANG = BASE_URL + PREFIX_USER_INFO + "/oneClickLogin";
        VERIFY_PHONE_JI_GUANG = BASE_URL + PREFIX_USER_INFO + "/validationMobile";
        ONE_KEY_LOGIN_MOB = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
                ? "appInfo/sh/interface/user/quickLogin" : "appPay/api/user/info/mobTechOneClickLogin");
        PARSE_LOCAL_PHONE_NUMBER = BASE_URL + PREFIX_USER_INFO + "/getUserMobile";
        COPY_USER_ACCOUNT = BASE_URL + PREFIX_USER_INFO + "/copyUserAccount";
        GET_RSA_PUBLIC_KEY = BASE_URL + (CommonConfig.getInstance().isUseNewSubject()
                ? "appInfo/sh/interface/currency/encryption/getRsaPublicKey"
                : "appPay/api/app/encryption/getRsaPublicKey");

        // Called last, after every field in this class already holds its rebuilt value.
        PayConstant.wrapApi();
        AuthConstant.wrapApi();
    }

    /**
     * Unix time in whole seconds; integer division truncates, e.g. 1700000000999 ms becomes
     * "1700000000".
     */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 生成随机字符串
     */
    public static String genNonceStr() {
        // 16 random bytes are hashed, giving a 32-character lowercase hex nonce.
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return getMD5String(bytes);
    }

    /**
     * 生成加签
     */
    public static String sign(String nonceStr, String timestamp) {
        // Builds "noncestr=N&timestamp=T&key=K". getBytes uses the platform default charset, and
        // the lowercase hex from getMD5String is uppercased.
        StringBuilder builder = new StringBuilder("noncestr=");
        builder.append(nonceStr);
        builder.append("&timestamp=").append(timestamp);
        builder.append("&key=").append(CommonConfig.getInstance().getApiKey());
        return getMD5String(builder.toString().getBytes()).toUpperCase();
    }

    /**
     * 生成加签(new，使用TreeMap方便排序)
     */
    public static String signNew(Map<String, Object> paramsMap) {
        // The TreeMap copy sorts keys in natural String order; a null key throws
        // NullPointerException. Example: {b=2, a=1} yields "a=1&b=2&key=K". An empty map yields
        // just "key=K". A null value is appended as "null".
        Map<String, Object> treeMap = new TreeMap<String, Object>(paramsMap);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> map : treeMap.entrySet()) {
            builder.append(map.getKey());
            builder.append("=");
            builder.append(map.getValue());
            builder.append("&");
        }
        builder.append("key=").append(CommonConfig.getInstance().getApiKey());
        String signStr = builder.toString();
        return getMD5String(signStr.getBytes()).toUpperCase();
    }

    /**
     * 支付sign
     *
     * @param nonceStr  nonceStr
     * @param timestamp timestamp
     * @param userId    userId
     * @param vipType   vipType
     * @return String
     */
    public static String paySign(String nonceStr, String timestamp, String userId, String packageName, String vipType,
                                 String amount, int payType) {
        // Fields are appended in alphabetical name order. For payType 0 the string is
        // "noncestr=N&packageName=P&timestamp=T&totalFee=A&userId=U&vipType=V&key=K". Type 1 uses
        // totalAmount instead of totalFee, and any other type includes no amount.
        StringBuilder builder = new StringBuilder();
        builder.append("noncestr=").append(nonceStr);
        builder.append("&packageName=").append(packageName);
        builder.append("&timestamp=").append(timestamp).append("&");
        if (payType == 0) {
            builder.append("totalFee=").append(amount).append("&");
        } else if (payType == 1) {
            builder.append("totalAmount=").append(amount).append("&");
        }
        builder.append("userId=").append(userId);
        builder.append("&vipType=").append(vipType);
        builder.append("&key=").append(CommonConfig.getInstance().getApiKey());

        // For payType 2 the string built above is discarded and replaced by the one sign() uses,
        // so paySign(n, t, ..., 2) equals sign(n, t).
        if (payType == 2) {
            builder = new StringBuilder();
            builder.append("noncestr=").append(nonceStr);
            builder.append("&timestamp=").append(timestamp);
            builder.append("&key=").append(CommonConfig.getInstance().getApiKey());
        }
        return getMD5String(builder.toString().getBytes()).toUpperCase();
    }

    /**
     * Returns the 16-byte MD5 digest as 32 lowercase hex characters, or "" if any exception is
     * thrown.
     */
    private static String getMD5String(byte[] value) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(value);
            byte[] bytes = digest.digest();
            char[] chars = new char[bytes.length * 2];
            int index = 0;
            for (byte b : bytes) {
                // Java's >>> binds tighter than &, and the byte is sign-extended to int first; the
                // & 0xf keeps only the high nibble. Example: (byte) 0xA5 gives 'a' here and '5' on
                // the next line.
                chars[index++] = hexDigits[b >>> 4 & 0xf];
                chars[index++] = hexDigits[b & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
            return "";
        }
    }
}
