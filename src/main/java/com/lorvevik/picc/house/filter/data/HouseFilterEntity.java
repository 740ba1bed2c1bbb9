/*
 * Holds the filter values for a house-survey query: an address level and code, an insured person
 * with its display text, a survey start and end time, and an insurance type with its display text.
 * Every field starts with a default, so a new instance already carries a full set of values, and
 * plain getters and setters read or replace each one without checks.
 */
package com.lorvevik.picc.house.filter.data;

import java.io.Serializable;

/**
 * 获取地址筛选条件相关信息
 */
public class HouseFilterEntity implements Serializable {
    /**
     * 查询层级
     */
    private String level = "0";
    /**
     * 地址编码
     */
    private String code = "44";
    /**
     * 被保险人
     */
    private String people = "-1";
    /**
     * Display text paired with the people value; its default matches the "-1" people default, but
     * the setters do not link the two, so a caller changing one must set the other.
     */
    private String peopleText = "全部";
    /**
     * 查勘开始时间
     */
    private long startCreateDate = -1;
    /**
     * 查勘结束时间
     */
    private long endCreateDate = -1;
    /**
     * 险种
     */
    private String insuranceType = "-1";
    /**
     * Display text for insuranceType; it starts empty while the code starts at "-1", and like
     * peopleText it is set separately from its code.
     */
    private String insuranceTypeText = "";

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

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getPeopleText() {
        return peopleText;
    }

    public void setPeopleText(String peopleText) {
        this.peopleText = peopleText;
    }

    public long getStartCreateDate() {
        return startCreateDate;
    }

    public void setStartCreateDate(long startCreateDate) {
        this.startCreateDate = startCreateDate;
    }

    public long getEndCreateDate() {
        return endCreateDate;
    }

    public void setEndCreateDate(long endCreateDate) {
        this.endCreateDate = endCreateDate;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getInsuranceTypeText() {
        return insuranceTypeText;
    }

    public void setInsuranceTypeText(String insuranceTypeText) {
        this.insuranceTypeText = insuranceTypeText;
    }
}
