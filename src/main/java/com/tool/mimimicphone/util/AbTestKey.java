/*
 * An enum of remote A/B config keys, each with a description, plus static checks used for ad and
 * VIP screen choices. The config-backed checks read a value through AbTestManage, passing a
 * default, and compare it with a variant string. The display-style and show-ad checks return fixed
 * constants and read no config. Within one key, each check tests one variant, so a value that is
 * none of them makes every check for that key false.
 */
package com.tool.mimimicphone.util;

import com.hy.abtest.AbTestManage;
import com.lz.ad.log.ZLog;

/**
 *
 * @describe: 第三方SDK枚举常量
 */
public enum AbTestKey {

    /**
     * Each constant pairs the remote key string, uniqueKey, with a readable desc.
     */
    MIMIMICPHONE_ABROAD_AD_CONFIG("mimimicphone_abroad_ad_config", "广告--AB测试"),
    FIREBASE_MONETIZATION_TYPE("monetization_type", "fireBase--AB测试"),

    VIP_PERIOD_STYLE("micro_vip_period", "会员界面样式--AB测试"),

    VIP_RECORD_TYPE("vip_record_type", "录音功能测试--AB测试"),

    VIP_AD_ORDER("vip_ad_order", "是否先展示广告--AB测试"),

    MICRO_VIP_PERMANENT("micro_vip_permanent", "会员是否支持永久--AB测试"),

    ;

    // ================= Firebase ↔ 本地 key 对照（按功能名） =================
    AbTestKey(String uniqueKey, String desc) {
        this.uniqueKey = uniqueKey;
        this.desc = desc;
    }

    /** 广告配置为 ad_type1 时不展示广告 ***/
    public static boolean isNoShowAd() {
        // The default passed in is the same ad_type1 value being tested, so whenever getAbConfig
        // falls back to its default this returns true.
        return "ad_type1".equals(AbTestManage.getInstance().getAbConfig(AbTestKey.MIMIMICPHONE_ABROAD_AD_CONFIG.uniqueKey, "ad_type1"));
    }

    /** 会员界面样式开关（固定值） ***/
    public static boolean isVipDisplayStyle_a() {
        // These values are fixed: only the d style returns true, whatever the remote config says.
        return false;
    }

    public static boolean isVipDisplayStyle_b() {
        return false;
    }

    public static boolean isVipDisplayStyle_c() {
        return false;
    }

    public static boolean isVipDisplayStyle_d() {
        return true;
    }


    public static boolean isVipDisplayStyle_e() {
        return false;
    }

    public static boolean isVipDisplayStyle_f() {
        return false;
    }



    /** 是否显示广告 ***/
    public static boolean isShowAdStyle_a() {

        // Also fixed: the a style returns true and the b style returns false.
        return true;

    }

    /** 是否显示广告 ***/
    public static boolean isShowAdStyle_b() {
        return false;
    }





    /** SubscriptionPeriod**/
    public static boolean isVipPeriod_a() {
        // The default is type_a, so when the default is used this returns true and logs the value
        // it read.
        String type = AbTestManage.getInstance().getAbConfig(AbTestKey.VIP_PERIOD_STYLE.uniqueKey, "type_a");
        ZLog.d("拿到的type为：%s",type  );
        return "type_a".equals(type);
    }

    /** SubscriptionPeriod**/
    public static boolean isVipPeriod_b() {
        // Each check reads the config again. A value outside type_a, type_b and type_c makes all
        // three period checks false.
        return "type_b".equals(AbTestManage.getInstance().getAbConfig(AbTestKey.VIP_PERIOD_STYLE.uniqueKey, "type_a"));
    }

    /** SubscriptionPeriod**/
    public static boolean isVipPeriod_c() {
        return "type_c".equals(AbTestManage.getInstance().getAbConfig(AbTestKey.VIP_PERIOD_STYLE.uniqueKey, "type_a"));
    }

    /** 会员是否支持永久**/
    public static boolean isVip_Permanent_a() {
        // This follows the same pattern as the period checks, with type_a as the default for the
        // permanent-VIP key.
        String type = AbTestManage.getInstance().getAbConfig(AbTestKey.MICRO_VIP_PERMANENT.uniqueKey, "type_a");
        ZLog.d("拿到的type为：%s",type  );
        return "type_a".equals(type);
    }

    /** 会员是否支持永久**/
    public static boolean isVip_Permanent_b() {
        return "type_b".equals(AbTestManage.getInstance().getAbConfig(AbTestKey.MICRO_VIP_PERMANENT.uniqueKey, "type_a"));
    }
    /** 会员是否支持永久**/
    public static boolean isVip_Permanent_c() {
        return "type_c".equals(AbTestManage.getInstance().getAbConfig(AbTestKey.MICRO_VIP_PERMANENT.uniqueKey, "type_a"));
    }

    /**
     * uniqueKey is the key string passed to getAbConfig.
     */
    final public String uniqueKey;//firebase 唯一key
    final public String desc;//描述

}
