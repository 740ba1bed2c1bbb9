/*
 * Holds one set of list filter values as a mutable, serializable bean. Every field starts with a
 * preset default, so a new instance already describes a complete filter before any setter is
 * called.
 */
package com.lorvevik.picc.publicity.filter.data;

import java.io.Serializable;

/**
 * 承保公示筛选条件
 */

public class PublicityFilterEntity implements Serializable {

    /**
     * Level and code start as "0" and "44", and a reader that never sets them gets these values.
     */
    private String level = "0";
    private String code = "44";
    /**
     * The people and insuranceType values each have a matching display-text field, and the setters
     * keep no pair in sync, so a caller changing one should set both.
     */
    private String people = "-1";
    private String peopleText = "全部";
    /**
     * Both creation-date bounds start at -1, and nothing here checks that the start comes before
     * the end.
     */
    private long startCreateDate = -1;
    private long endCreateDate = -1;
    private String insuranceType = "-1";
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
