/*
 * Deprecated holder for one purchased function: its id, purchase type, start and expiry text and a
 * remaining use count, with checks for an unexpired subscription and for uses left.
 */
package com.wm.common.user.bean;

import android.text.TextUtils;

import java.util.Calendar;

@Deprecated
public class FunctionBean {
    private String functionId;
    private String purchasingType;
    private String timeStart;
    private String timeExpire;
    private int useNumber;

    public boolean isVip() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();

        // Only hours, minutes and seconds are zeroed; milliseconds keep their current value.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        String timeExpire = getTimeExpire();
        // Only strings longer than ten characters are parsed, reading the leading yyyy-MM-dd; a
        // bare date or an empty value leaves the base at the start of today.
        if (!TextUtils.isEmpty(timeExpire) && timeExpire.length() > 10) {
            String[] split = timeExpire.substring(0, 10).split("-");
            calendar.set(Calendar.YEAR, Integer.parseInt(split[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);
            calendar.set(Calendar.DATE, Integer.parseInt(split[2]));
        }
        // True only before the expiry date begins, so the time part is ignored; with no parsable
        // expiry the base is not after now, giving false.
        return currentTime < calendar.getTimeInMillis();
    }

    public boolean hasUseNum() {
        return getUseNumber() > 0;
    }

    public String getFunctionId() {
        return functionId;
    }

    public String getPurchasingType() {
        return purchasingType;
    }

    public String getTimeExpire() {
        return timeExpire;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public int getUseNumber() {
        return useNumber;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public void setPurchasingType(String purchasingType) {
        this.purchasingType = purchasingType;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public void setUseNumber(int useNumber) {
        this.useNumber = useNumber;
    }
}
