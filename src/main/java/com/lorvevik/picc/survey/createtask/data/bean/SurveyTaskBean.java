/*
 * Carries the fields of one survey task for the remote data source; it is Serializable and has
 * only fields with getters and setters, no logic. Several facts are kept twice, as display text
 * and as a numeric id (insurance type, danger cause, surveyor), and the risk date is kept both as
 * text and as an int timestamp. Requests send only the ids and the timestamp.
 */
package com.lorvevik.picc.survey.createtask.data.bean;

import java.io.Serializable;

/**
 * 创建查勘任务
 */

public class SurveyTaskBean implements Serializable {

    /** 任务ID */
    private int id;

    /** 保单号 */
    private String policyNumber;

    /** 险种* */
    private String insuranceType;

    /**
     * Numeric id of the insurance type, sent under the key insuranceType in create and update
     * requests, while the insuranceType field above holds the text.
     */
    private int insuranceTypeId;

    /** 归属地 */
    private String region;

    /** 报案号 */
    private String reportNumber;

    /** 出险日期 */
    private String riskDate;

    /** 出险时间戳 */
    private int riskDateStamp;

    /** 出险原因 */
    private String causeDanger;

    /**
     * Numeric id matching causeDanger, sent under the key dangerCause.
     */
    private int causeDangerId;

    /** 出险人 */
    private String informant;

    /** 联系方式 */
    private String contactInfo;

    /**
     * Neither read nor written by the remote data source, which always sends
     * caseInformantMembership as 1.
     */
    private String staffMembership;

    /** 出险地址 */
    private String outOfDangerAddress;

    /** 详细地址 */
    private String detailAddress;

    /** 客户名 */
    private String customerName;
    /** code值 */
    private long code;

    /**
     * Surveyor's display name, filled from a fetched task; requests send surveyorId instead.
     */
    private String surveyPeople;

    /**
     * Surveyor's id, sent under the key surveyor; it is 0 when never set.
     */
    private int surveyorId;

    public int getSurveyorId() {
        return surveyorId;
    }

    public void setSurveyorId(int surveyorId) {
        this.surveyorId = surveyorId;
    }

    /**
     * Only the update request sends id, and fetching a task does not fill it.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Held as a long and sent unchanged under the key code.
     */
    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public int getInsuranceTypeId() {
        return insuranceTypeId;
    }

    public void setInsuranceTypeId(int insuranceTypeId) {
        this.insuranceTypeId = insuranceTypeId;
    }

    /**
     * region is neither sent nor filled by the remote data source.
     */
    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getReportNumber() {
        return reportNumber;
    }

    public void setReportNumber(String reportNumber) {
        this.reportNumber = reportNumber;
    }

    /**
     * Text form of the risk date. Only riskDateStamp travels to and from the server, so the two
     * are not kept in sync here.
     */
    public String getRiskDate() {
        return riskDate;
    }

    public void setRiskDate(String riskDate) {
        this.riskDate = riskDate;
    }

    public int getRiskDateStamp() {
        return riskDateStamp;
    }

    public void setRiskDateStamp(int riskDateStamp) {
        this.riskDateStamp = riskDateStamp;
    }

    public String getCauseDanger() {
        return causeDanger;
    }

    public void setCauseDanger(String causeDanger) {
        this.causeDanger = causeDanger;
    }

    public int getCauseDangerId() {
        return causeDangerId;
    }

    public void setCauseDangerId(int causeDangerId) {
        this.causeDangerId = causeDangerId;
    }

    public String getInformant() {
        return informant;
    }

    public void setInformant(String informant) {
        this.informant = informant;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public String getStaffMembership() {
        return staffMembership;
    }

    public void setStaffMembership(String staffMembership) {
        this.staffMembership = staffMembership;
    }

    public String getOutOfDangerAddress() {
        return outOfDangerAddress;
    }

    public void setOutOfDangerAddress(String outOfDangerAddress) {
        this.outOfDangerAddress = outOfDangerAddress;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getSurveyPeople() {
        return surveyPeople;
    }

    public void setSurveyPeople(String surveyPeople) {
        this.surveyPeople = surveyPeople;
    }
}
