/*
 * Shared constants for the ad library: a log tag and test ad unit IDs for several ad networks.
 */
package com.velrania.lib.ad.constant;

public interface AdConstant {
    /**
     * Tag used by every Log call in AdmobRewardAd.
     */
    String LOG_TAG = "LZzz!AD";
    // admob的测试广告id
    String ADMOB_OPEN_ID_TEST = "ca-app-pub-3940256099942544/9257395921";
    String ADMOB_INTERSTITIAL_ID_TEST = "ca-app-pub-3940256099942544/1033173712";
    String ADMOB_REWARD_ID_TEST = "ca-app-pub-3940256099942544/5224354917";
    // huawei
    String HUAWEI_REWARD_ID_TEST = "testx9dtjwj8hp";
    // yandex const
    String YANDEX_OPEN_ID_TEST = "demo-appopenad-yandex";
    String YANDEX_INTERSTITIAL_ID_TEST = "demo-interstitial-yandex";
    String YANDEX_REWARD_ID_TEST = "demo-rewarded-yandex";
}
