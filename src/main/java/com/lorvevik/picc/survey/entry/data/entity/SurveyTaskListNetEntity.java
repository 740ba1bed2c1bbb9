/*
 * Maps the task-list reply as a list of flat DataBean records, each one task with its case,
 * policy, region, status and time fields. Ids and statuses are ints, codes and times are longs,
 * and the rest are strings; primitives read 0 and strings null when never set.
 * SurveyTaskListEntity holds the same record for display, with a few fields renamed or turned into
 * text.
 */
package com.lorvevik.picc.survey.entry.data.entity;

import java.util.List;

/**
 * 查勘任务列表（surveyTask/findByCodeStatusPolicyNumber 的 data）。时间均为毫秒时间戳。
 */
public class SurveyTaskListNetEntity {

    /**
     * Null until set, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One task, with all of its fields flat and no nested objects.
     */
    public static class DataBean {

        private int id;
        private String caseNumber;
        /**
         * Held as a long, since millisecond values such as 1700000000000 exceed int's limit of
         * 2147483647.
         */
        private long caseTime;
        private String dangerCause;
        /**
         * execStatus and status are two separate ints from the reply; nothing here relates them.
         */
        private int execStatus;
        private String insuranceType;
        /**
         * Numeric id held alongside the insuranceType text; the two are set independently.
         */
        private int insuranceTypeId;
        private String location;
        private int status;
        /**
         * Held as a long so division codes above int's limit of 2147483647 still fit.
         */
        private long divisionCode;
        private String policyNumber;
        private String name;
        /**
         * Both are long millisecond values. An unset one reads 0, the epoch itself, so a 0 should
         * be handled before it is formatted for display.
         */
        private long startTime;
        private long endTime;
        /**
         * villageName, location and address are three independent strings; none is built from
         * another here.
         */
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

        public int getExecStatus() {
            return execStatus;
        }

        public void setExecStatus(int execStatus) {
            this.execStatus = execStatus;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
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
}
