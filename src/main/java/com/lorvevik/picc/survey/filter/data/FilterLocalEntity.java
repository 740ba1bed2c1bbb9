/*
 * Holds the filter settings for survey task lists as one serializable value object. String
 * selection codes start at "-1". The survey-time range starts from TimeUtil's year first-day and
 * year end-day values, taken when each instance is built. The creation-time range starts at -1 and
 * the plant-area bounds start at 0. Display text for some selections is kept in separate fields
 * beside their codes. Setters store values as given, with no range or consistency checks, and
 * toString prints every field.
 */
package com.lorvevik.picc.survey.filter.data;

import com.lorvevik.tool.TimeUtil;

import java.io.Serializable;

/**
 * All fields are primitives or Strings, so the whole filter state serializes as one object with no
 * extra handling.
 */
public class FilterLocalEntity implements Serializable {
    /**
     * Each code field starts at "-1" rather than null, so a fresh instance returns a non-null
     * string from every code getter until a setter stores null.
     */
    private String level = "-1";// 查勘任务等级
    private String code = "-1";// 地区码
    private String people = "-1";// 我的查勘任务与所有查勘任务的区别
    /**
     * These initializers run per instance, so each object takes its default start and end from
     * TimeUtil at the moment it is constructed, not once for the class.
     */
    private long startDate = TimeUtil.getYearFirstDay();// 查勘时间配置的开始日期
    private long endDate = TimeUtil.getYearEndDay();// 查勘时间配置的结束日期
    /**
     * Unlike the survey-time range, the creation-time range has no computed default and stays at
     * -1 until both setters are called.
     */
    private long startCreateDate = -1;// 创建时间开始日期
    private long endCreateDate = -1;// 创建时间结束日期
    /**
     * Both bounds start equal at 0; nothing here enforces min <= max, so callers must keep the
     * pair ordered themselves.
     */
    private double minPlantArea = 0d;// 农户承包面积最小
    private double maxPlantArea = 0d;// 农户承包面积最大
    private String insuranceType = "-1";// 风险类型 普通或已查勘的查勘列表筛选 保险类型，混杂着业务类型
    private String causeOfDanger = "-1";// 风险类型 普通查勘列表的筛选 风险类型、查勘类型
    private String farmlandType = "-1";// 风险类型 地块查勘列表的筛选、承包地、试验田、宅基地
    private String policyType = "-1";// 地块查勘列表的筛选、委托、保单
    /**
     * The text fields start empty and are independent of their code fields: setting insuranceType
     * does not change insuranceTypeText, so callers must update both together.
     */
    private String peopleText = "";
    private String insuranceTypeText = "";
    private String causeOfDangerText = "";
    private String farmlandTypeText = "";// 地块查勘筛选

    @Override
    public String toString() {
        // Prints all 17 fields; dates appear as raw long values, not formatted.
        return "FilterLocalEntity{" +
                "level='" + level + '\'' +
                ", code='" + code + '\'' +
                ", people='" + people + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", startCreateDate=" + startCreateDate +
                ", endCreateDate=" + endCreateDate +
                ", minPlantArea=" + minPlantArea +
                ", maxPlantArea=" + maxPlantArea +
                ", insuranceType='" + insuranceType + '\'' +
                ", causeOfDanger='" + causeOfDanger + '\'' +
                ", farmlandType='" + farmlandType + '\'' +
                ", policyType='" + policyType + '\'' +
                ", peopleText='" + peopleText + '\'' +
                ", insuranceTypeText='" + insuranceTypeText + '\'' +
                ", causeOfDangerText='" + causeOfDangerText + '\'' +
                ", farmlandTypeText='" + farmlandTypeText + '\'' +
                '}';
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

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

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

    public long getStartDate() {
        return startDate;
    }

    /**
     * Accepts any value; no check keeps startDate at or before endDate.
     */
    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public double getMinPlantArea() {
        return minPlantArea;
    }

    public void setMinPlantArea(double minPlantArea) {
        this.minPlantArea = minPlantArea;
    }

    public double getMaxPlantArea() {
        return maxPlantArea;
    }

    public void setMaxPlantArea(double maxPlantArea) {
        this.maxPlantArea = maxPlantArea;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public String getCauseOfDanger() {
        return causeOfDanger;
    }

    public void setCauseOfDanger(String causeOfDanger) {
        this.causeOfDanger = causeOfDanger;
    }

    public String getFarmlandType() {
        return farmlandType;
    }

    public void setFarmlandType(String farmlandType) {
        this.farmlandType = farmlandType;
    }

    public String getPeopleText() {
        return peopleText;
    }

    public void setPeopleText(String peopleText) {
        this.peopleText = peopleText;
    }

    public String getInsuranceTypeText() {
        return insuranceTypeText;
    }

    public void setInsuranceTypeText(String insuranceTypeText) {
        this.insuranceTypeText = insuranceTypeText;
    }

    public String getCauseOfDangerText() {
        return causeOfDangerText;
    }

    public void setCauseOfDangerText(String causeOfDangerText) {
        this.causeOfDangerText = causeOfDangerText;
    }

    public String getFarmlandTypeText() {
        return farmlandTypeText;
    }

    public void setFarmlandTypeText(String farmlandTypeText) {
        this.farmlandTypeText = farmlandTypeText;
    }
}
