/*
 * Holds the result of a register call: an access token with its expiry, the user id, a creation
 * date and two flags. timeExpire, r, accessToken and userId have getters and setters, while sync,
 * isNewUser and createDate have getters only.
 */
package com.wm.common.user.bean;

public class RegisterBean extends BaseBean {
    private String timeExpire;
    private boolean r;
    private String accessToken;
    private String userId;
    private boolean sync;
    /**
     * An int rather than a boolean; this class does not give meaning to its values.
     */
    private int isNewUser;
    private String createDate;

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

    public boolean isSync() {
        return sync;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public String getCreateDate() {
        return createDate;
    }
}
