/*
 * Holds shared constants: a contact email, privacy and terms links, and ad unit ids for the native
 * and banner formats of the Yandex, Huawei and AdMob ad networks.
 */
package com.tool.mimimicphone.util;

public class AppConstant {

    public static  final String DEV_EMAIL = "developer@mail.example";

    public static final String PRIVACY_POLICY = "https://policy.example/privacy/";
    public static final String TERM_OF_USE = "https://policy.example/terms/";

    /**
     * The RU_ pair is a separate set of privacy and terms pages.
     */
    public static final String RU_PRIVACY_POLICY = "https://policy.example/ru/privacy/";
    public static final String RU_TERM_OF_USE = "https://policy.example/ru/terms/";

//********************************************    广告-------------------------------------------------------

    public static final String YANDEX_NATIVE_ID = "YANDEX_NATIVE_ID_PLACEHOLDER";
    public static final String YANDEX_BANNER_ID = "YANDEX_BANNER_ID_PLACEHOLDER";

    /**
     * Each ad network has one native id and one banner id.
     */
    public static final String HUAWEI_NATIVE_ID = "HUAWEI_NATIVE_ID_PLACEHOLDER";
    public static final String HUAWEI_BANNER_ID = "HUAWEI_BANNER_ID_PLACEHOLDER";

    public static final String ADMOB_NATIVE_ID = "ADMOB_NATIVE_ID_PLACEHOLDER";
    public static final String ADMOB_BANNER_ID = "ADMOB_BANNER_ID_PLACEHOLDER";

}
