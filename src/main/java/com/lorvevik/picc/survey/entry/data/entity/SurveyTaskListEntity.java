/*
 * Holds one task row for display in sixteen fields. It matches SurveyTaskListEntity's network
 * counterpart, SurveyTaskListNetEntity.DataBean, field for field with three exceptions: execStatus
 * is executeStatus here, name is man, and instead of the long startTime and endTime it has the
 * strings createTime and completeTime. Moving values between the two types therefore needs those
 * five fields mapped by hand.
 */
package com.lorvevik.picc.survey.entry.data.entity;

/**
 * 列表显示用的查勘任务；createTime、completeTime 为毫秒时间戳的文字。
 */
public class SurveyTaskListEntity {

    private int id;
    private String caseNumber;
    /**
     * caseTime is a long here, while SurveyTaskNetBean keeps caseTime as an int, so copying a
     * value across needs widening or a cast.
     */
    private long caseTime;
    private String dangerCause;
    /**
     * executeStatus and status are separate ints; neither is derived from the other here.
     */
    private int executeStatus;
    private String insuranceType;
    private int insuranceTypeId;
    /**
     * location and address are separate strings with no link between them here.
     */
    private String location;
    private int status;
    /**
     * Held as a long so division codes above int's limit of 2147483647 still fit.
     */
    private long divisionCode;
    private String policyNumber;
    private String man;
    /**
     * These times are text, not numbers, so sorting or comparing them compares strings: "999"
     * sorts after "1000".
     */
    private String createTime;
    private String completeTime;
    private String villageName;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public long getCaseTime() {
        return caseTime;
    }

    public void setCaseTime(long caseTime) {
        this.caseTime = caseTime;
    }

    public String getDangerCause() {
        return dangerCause;
    }

    public void setDangerCause(String dangerCause) {
        this.dangerCause = dangerCause;
    }

    public int getExecuteStatus() {
        return executeStatus;
    }

    public void setExecuteStatus(int executeStatus) {
        this.executeStatus = executeStatus;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDivisionCode() {
        return divisionCode;
    }

    public void setDivisionCode(long divisionCode) {
        this.divisionCode = divisionCode;
    }

    public String getPolicyNumber() {
        return policyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        this.policyNumber = policyNumber;
    }

    public String getMan() {
        return man;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
