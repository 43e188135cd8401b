package com.wm.common.ad;

import java.util.Arrays;
import java.util.List;

/**
 * Ad platform keys of the config.
 */
public final class AdConstant {

    /**
     * The platforms that serve the Chinese market (the keys AdManager maps in CN mode).
     */
    private static final List<String> CN_AD_PLATFORMS = Arrays.asList("tencent", "toutiao", "oppo", "vivo",
            "baidu", "netpower", "huawei", "juhe", "baiduLM", "kuaishouLM", "huaweiAGDPro", "beizi", "xiaomi",
            "wanhui", "menta", "yifan", "cmcc");

    private AdConstant() {
    }

    public static boolean isCNAdPlatform(String platFlag) {
        return CN_AD_PLATFORMS.contains(platFlag);
    }
}
