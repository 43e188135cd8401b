/*
 * Login reply bean: access token, user id, start and expiry times, creation date, VIP type, mobile
 * and several flags, on top of the BaseBean fields, each with a getter and setter. The times,
 * creation date and isNewUser are kept as strings, so any date or yes/no reading is left to the
 * caller.
 */
package com.wm.common.user.bean;

public class LoginBean extends BaseBean {
    private String timeExpire;
    private boolean r;
    /**
     * The token is held as plain text in this object for as long as the object lives.
     */
    private String accessToken;
    private String userId;
    private String timeStart;
    private boolean sync;
    /**
     * Kept as text, so its getter is getIsNewUser rather than an is-getter, and its value is
     * compared as a string.
     */
    private String isNewUser;
    private String createDate;
    private String vipType;
    private String mobile;

    public String getTimeExpire() {
        return timeExpire;
    }

    public void setTimeExpire(String timeExpire) {
        this.timeExpire = timeExpire;
    }

    public boolean isR() {
        return r;
    }

    public void setR(boolean r) {
        this.r = r;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
