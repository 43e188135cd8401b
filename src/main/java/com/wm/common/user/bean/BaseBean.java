/*
 * Base of the user-centre reply beans: subclasses add their own fields, which arrive beside the
 * success flag, status code, message and time kept here. Of these four, only time has no getter in
 * this class.
 */
package com.wm.common.user.bean;

/**
 * Reply envelope of the user centre: {"succ", "statusCode", "msg", "time", "data"}.
 */
public class BaseBean {
    private boolean succ;
    private int statusCode;
    private String msg;
    private long time;

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
