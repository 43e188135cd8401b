/*
 * Holds one entry of the stored function list that InfoUtil reads and writes as JSON: function id,
 * purchase type, start and expiry text, and a use count.
 */
package com.wm.common.user.info;

import android.text.TextUtils;

import java.util.Calendar;

public class FunctionBean {
    private String functionId;
    private String purchasingType;
    private String timeStart;
    private String timeExpire;
    private int useNumber;

    public boolean isVip() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();

        // Rewinds to the start of today, which stays the comparison point when no expiry date is
        // parsed.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        String timeExpire = getTimeExpire();
        // The first ten characters must be yyyy-MM-dd with dashes; a value of exactly ten
        // characters is skipped like an empty one.
        if (!TextUtils.isEmpty(timeExpire) && timeExpire.length() > 10) {
            String[] split = timeExpire.substring(0, 10).split("-");
            calendar.set(Calendar.YEAR, Integer.parseInt(split[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);
            calendar.set(Calendar.DATE, Integer.parseInt(split[2]));
        }
        // An expiry on day D counts as active until D begins at 00:00:00, not through the rest of
        // D.
        return currentTime < calendar.getTimeInMillis();
    }

    /**
     * A zero or negative count means no uses left.
     */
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
