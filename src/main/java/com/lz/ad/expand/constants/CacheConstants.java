/*
 * Time units counted in seconds, e.g. DAY = 24 × 60 × 60 = 86400.
 */
package com.lz.ad.expand.constants;

public interface CacheConstants {

    int SEC  = 1;

    int MIN  = 60 * SEC;

    int HOUR = 60 * MIN;

    int DAY  = 24 * HOUR;
}
