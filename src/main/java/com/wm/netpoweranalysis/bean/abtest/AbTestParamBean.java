/*
 * Plain holder for one experiment parameter: a key, a declared type and a value kept as text, plus
 * a selected flag. The three-argument constructor leaves the flag false, and toString is what
 * AbTestInfoBean uses when it formats its parameter list.
 */
package com.wm.netpoweranalysis.bean.abtest;

public class AbTestParamBean {

    private String paramKey;// 参数key
    private String paramType;// 参数类型
    private String paramValue;// 参数值
    /**
     * Defaults to false; only the four-argument constructor or setSelected change it.
     */
    private boolean isSelected;// 被选中的标志
    
    public AbTestParamBean() {}

    public AbTestParamBean(String paramKey, String paramType, String paramValue) {
        this.paramKey = paramKey;
        this.paramType = paramType;
        this.paramValue = paramValue;
    }

    public AbTestParamBean(String paramKey, String paramType, String paramValue, boolean isSelected) {
        this.paramKey = paramKey;
        this.paramType = paramType;
        this.paramValue = paramValue;
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        // Null fields print as the word null inside the quotes.
        return "AbTestParamBean{" +
                "paramKey='" + paramKey + '\'' +
                ", paramType='" + paramType + '\'' +
                ", paramValue='" + paramValue + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    public String getParamKey() {
        return paramKey;
    }

    public String getParamType() {
        return paramType;
    }

    public String getParamValue() {
        return paramValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
