/*
 * Each new instance already asks for level 0 and code 44, with every other condition unrestricted.
 */
package com.lorvevik.picc.marked.data.bean;

/**
 * 区域地块统计与下级区域标记的查询条件。地区由页面设置；时间、险种（XZ）与地块类型（field）
 * 没有入口修改，取 -1 表示不限。
 */
public class FarmLandRequestEntity {

    private String level = "0";
    private String code = "44";
    /**
     * startDate and endDate have no setters, so they stay -1 in every instance.
     */
    private long startDate = -1;
    private long endDate = -1;
    private String xz = "-1";
    private String field = "-1";

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getXz() {
        return xz;
    }

    public String getField() {
        return field;
    }
}
