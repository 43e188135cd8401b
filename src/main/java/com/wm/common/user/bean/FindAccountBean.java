/*
 * Reply bean carrying expiration time, pay account, login platform and user id on top of the
 * BaseBean fields; it has setters only, so its values are written but not read back through this
 * class.
 */
package com.wm.common.user.bean;

public class FindAccountBean extends BaseBean {
    /**
     * An int here, while LoginBean keeps its expiry as text.
     */
    private int expirationTime;
    private String payAccount;
    private String loginPlatform;
    private String userId;

    public void setExpirationTime(int expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public void setLoginPlatform(String loginPlatform) {
        this.loginPlatform = loginPlatform;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
