/*
 * Holds payment endpoint URLs as mutable public statics, each formed by appending a path to
 * Api.BASE_URL. Every path is chosen between two route families by CommonConfig's isUseNewSubject
 * flag. The initial values are computed once, at class initialisation, from the base URL and flag
 * as they stand at that moment. wrapApi recomputes every URL from the current values, so it must
 * be called after either the base URL or the subject flag changes, or readers keep getting the
 * earlier strings. The two boolean switches default to true and are changed through their setters.
 */
package com.wm.common.pay;

import com.wm.common.CommonConfig;
import com.wm.common.user.Api;

public final class PayConstant {
    private PayConstant() {
    }

    /**
     * Copied from Api.BASE_URL at class initialisation; later changes to Api.BASE_URL reach this
     * field and the URLs below only through wrapApi.
     */
    public static String BASE_URL = Api.BASE_URL;

    /**
     * Example: with the flag true this is the base URL followed by
     * appInfo/sh/interface/pay/weChat/tradeV1; with it false, by appPay/api/weixin/order/sign.
     */
    public static String WX_PAY =
            BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/pay/weChat/tradeV1" : "appPay/api/weixin/order/sign");

    public static String ALI_PAY =
            BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/pay/ali/tradeV1" : "appPay/api/alipay/order/sign");

    public static String WX_PAY_NEW =
            BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/pay/weChat/tradeV2" : "appPay/api/weixin/order/getSignature");

    public static String ALI_PAY_NEW =
            BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/pay/ali/tradeV2" : "appPay/api/alipay/order/getSignature");

    public static boolean IS_USE_NEW_SIGN_API = true;

    public static boolean IS_USE_PAY_UPDATE_SERVICE = true;

    public static String HUAWEI_PAY = BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/pay/huawei/orderPost" : "appPay/api/huawei/orderPost");

    public static String HUAWEI_NEW_PAY = BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/pay/huawei/v2/orderPost" : "appPay/api/huawei/v2/orderPost");

    public static String ALI_WRITE_OFF = BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/common/writeOffAuthCode" : "appPay/api/alipay/common/writeOffAuthCode");

    /**
     * BASE_URL is reassigned first because every later assignment concatenates it. Each expression
     * repeats its field initialiser exactly, so a path edit has to be made in both places or the
     * URL will differ before and after wrapApi runs.
     */
    public static void wrapApi() {
        BASE_URL = Api.BASE_URL;
        WX_PAY =
                BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/pay/weChat/tradeV1" : "appPay/api/weixin/order/sign");
        ALI_PAY =
                BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/pay/ali/tradeV1" : "appPay/api/alipay/order/sign");

        WX_PAY_NEW =
                BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/pay/weChat/tradeV2" : "appPay/api/weixin/order/getSignature");

        ALI_PAY_NEW =
                BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/pay/ali/tradeV2" : "appPay/api/alipay/order/getSignature");
        HUAWEI_PAY = BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/pay/huawei/orderPost" : "appPay/api/huawei/orderPost");

        HUAWEI_NEW_PAY = BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/pay/huawei/v2/orderPost" : "appPay/api/huawei/v2/orderPost");

        ALI_WRITE_OFF = BASE_URL + (CommonConfig.getInstance().isUseNewSubject() ? "appInfo/sh/interface/common/writeOffAuthCode" : "appPay/api/alipay/common/writeOffAuthCode");
    }

    public static void setIsUseNewSignApi(boolean isUseNewSignApi){
        IS_USE_NEW_SIGN_API = isUseNewSignApi;
    }

    public static void setIsUsePayUpdateService(boolean isUsePayUpdateService){
        IS_USE_PAY_UPDATE_SERVICE = isUsePayUpdateService;
    }
}
