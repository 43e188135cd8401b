/*
 * Pairs an experiment task id with its single AbTestInfoBean and formats one pair or a list of
 * pairs for logging, in the same comma-joined style as AbTestInfoBean.
 */
package com.wm.netpoweranalysis.bean.abtest;

import java.util.List;

public class AbTestTaskBean {
    private String taskId;//任务ID
    private AbTestInfoBean clientAbInfoVOs;

    public AbTestTaskBean() {}

    public AbTestTaskBean(String taskId, AbTestInfoBean clientAbInfoVOs) {
        this.taskId = taskId;
        this.clientAbInfoVOs = clientAbInfoVOs;
    }

    @Override
    public String toString() {
        // Calls toString on the nested bean directly, so clientAbInfoVOs must be set before this
        // bean is printed.
        return "AbTestTaskBean{" +
                "taskId='" + taskId + '\'' +
                ", clientAbInfoVOs=" + clientAbInfoVOs.toString() +
                '}';
    }

    /**
     * 转换为字符串
     */
    public static String infoBeansToString(List<AbTestTaskBean> beans) {
        // Null or empty prints as []; otherwise items are joined by commas with no outer brackets.
        if (beans == null || beans.size() == 0) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < beans.size(); i++) {
            AbTestTaskBean entity = beans.get(i);
            if (beans.size() - 1 == i) {//处理最后一项信息
                sb.append(entity.toString());
            } else {
                sb.append(entity.toString()).append(",");
            }
        }
        return sb.toString();
    }

    public AbTestInfoBean getClientAbInfoVOs() {
        return clientAbInfoVOs;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setClientAbInfoVOs(AbTestInfoBean clientAbInfoVOs) {
        this.clientAbInfoVOs = clientAbInfoVOs;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

}
