package com.wm.common.bean;

import java.util.List;

/**
 * The newest version the remote config announces: its code, whether to prompt and whether the
 * update is forced, and its change log.
 */
public class VersionBean {

    private int versionCode;
    private boolean noticeUpdate;
    private boolean forceUpdate;
    private List<String> updateLogs;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isNoticeUpdate() {
        return noticeUpdate;
    }

    public void setNoticeUpdate(boolean noticeUpdate) {
        this.noticeUpdate = noticeUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public List<String> getUpdateLogs() {
        return updateLogs;
    }

    public void setUpdateLogs(List<String> updateLogs) {
        this.updateLogs = updateLogs;
    }
}
