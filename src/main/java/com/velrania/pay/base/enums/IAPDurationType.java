/*
 * Subscription lengths in days; MONTHLY counts 31.
 */
package com.velrania.pay.base.enums;

public enum IAPDurationType {

    DAILY(1),//日
    WEEKLY(7),//周
    MONTHLY(31),//月
    QUARTERLY(90),//季
    HALF_YEARLY(180),//半年
    ANNUAL(365),//年
    PERMANENT(Integer.MAX_VALUE);//永久

    public final int days;
    IAPDurationType(int days) {
        this.days = days;
    }
    public long getDuration(){
        // Long arithmetic keeps PERMANENT, Integer.MAX_VALUE days, from overflowing when converted
        // to seconds.
        return days * 86400L;
    }

}
