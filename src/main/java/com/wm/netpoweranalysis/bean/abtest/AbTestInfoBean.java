/*
 * Holds one A/B experiment result for the client: expiry, group membership, the hit group label,
 * lifetime and parameters. The deadline is stored apart from the lifetime and is set only by
 * setEndTimeMillis or by setTtl with the update flag, so both constructors leave it at 0. toString
 * and infoBeansToString turn one bean or a list into a log string.
 */
package com.wm.netpoweranalysis.bean.abtest;

import java.util.ArrayList;
import java.util.List;

public class AbTestInfoBean {

    private boolean taskExpire;// 任务是否过期
    private boolean inGroup;// 是否在实验里
    private String versionName;// 命中组标识：A组、B组等
    private long ttl;//实验存活时间，单位：秒
    private long endTimeMillis;//实验截止时间（时间戳，毫秒）
    private List<AbTestParamBean> params;//实验配置

    public AbTestInfoBean() {}

    public AbTestInfoBean(boolean taskExpire, boolean inGroup, String versionName, long ttl, List<AbTestParamBean> params) {
        this.taskExpire = taskExpire;
        this.inGroup = inGroup;
        this.versionName = versionName;
        this.ttl = ttl;
        this.params = params;
    }

    /**
     * The lifetime is in seconds and the deadline in milliseconds, hence the factor 1000: with ttl
     * 60 at a clock of 1,000,000 ms the end time becomes 1,060,000. Passing false changes only the
     * lifetime and keeps the old deadline.
     */
    public void setTtl(long ttl, boolean isUpdateEndTime) {
        this.ttl = ttl;
        if (isUpdateEndTime) {
            setEndTimeMillis(System.currentTimeMillis() + ttl * 1000);
        }
    }

    /**
     * A null list yields a fresh empty list that is not stored, so items added to it are lost; use
     * setParams to attach a list.
     */
    public List<AbTestParamBean> getParams() {
        return params == null ? new ArrayList<AbTestParamBean>() : params;
    }

    @Override
    public String toString() {
        return "AbTestInfoBean{" +
                "taskExpire=" + taskExpire +
                ", inGroup=" + inGroup +
                ", versionName='" + versionName + '\'' +
                ", ttl=" + ttl +
                ", endTimeMillis=" + endTimeMillis +
                ", params=" + paramsToString() +
                '}';
    }

    /**
     * 转换为字符串
     */
    private String paramsToString() {
        // Null and empty both print as [], while a non-empty list prints its items joined by
        // commas with no surrounding brackets.
        if (params == null || params.size() == 0) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            AbTestParamBean entity = params.get(i);
            if (params.size() - 1 == i) {//处理最后一项信息
                sb.append(entity.toString());
            } else {
                sb.append(entity.toString()).append(",");
            }
        }
        return sb.toString();
    }

    /**
     * 转换为字符串
     */
    public static String infoBeansToString(List<AbTestInfoBean> beans) {
        if (beans == null || beans.size() == 0) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < beans.size(); i++) {
            AbTestInfoBean entity = beans.get(i);
            if (beans.size() - 1 == i) {
                sb.append(entity.toString());
            } else {
                sb.append(entity.toString()).append(",");
            }
        }
        return sb.toString();
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public long getTtl() {
        return ttl;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isInGroup() {
        return inGroup;
    }

    public boolean isTaskExpire() {
        return taskExpire;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public void setInGroup(boolean inGroup) {
        this.inGroup = inGroup;
    }

    public void setParams(List<AbTestParamBean> params) {
        this.params = params;
    }

    public void setTaskExpire(boolean taskExpire) {
        this.taskExpire = taskExpire;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
