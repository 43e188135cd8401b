package com.velrania.lib.ad.constant;

/**
 * Ad networks, in the order AdManager initialises them; the first one found is the default.
 */
public interface AdType {
    String ADMOB = "admob";
    String HUAWEI = "huawei";
    String YANDEX = "yandex";
}
