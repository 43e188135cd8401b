package com.wm.common.bean;

/**
 * The logged-in user as stored (Gson) under the "userInfo" preference.
 */
public class UserInfo {

    private String id;

    public String getId() {
        return id;
    }
}
