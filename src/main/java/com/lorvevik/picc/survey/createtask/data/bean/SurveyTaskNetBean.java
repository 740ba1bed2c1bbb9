/*
 * Maps the single-task reply: the outer object only wraps DataBean, which carries the task's case,
 * location, policy and staff fields flat. Several values arrive twice, as display text and as a
 * numeric id (dangerCause and dangerCauseId, insuranceType and insuranceTypeId, surveyor and
 * surveyorId), and nothing here ties each pair together. Primitive fields read 0 and strings null
 * when never set, so a 0 cannot be told apart from an absent value.
 */
package com.lorvevik.picc.survey.createtask.data.bean;

/**
 * 查勘任务详情（surveyTask/one 的 data）。caseTime 为秒级时间戳，code 为出险地区代码。
 */
public class SurveyTaskNetBean {

    /**
     * Null until set, so callers check getData() before reading any task field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Held as a long so codes above int's limit of 2147483647, such as any eleven-digit code,
         * still fit.
         */
        private long code;
        private String customerName;
        private String dangerAddress;
        private String dangerAddressDetail;
        private String caseNumber;
        /**
         * An int of seconds; widen it to long before scaling, since 1700000000 * 1000 overflows
         * int while 1700000000L * 1000 gives 1700000000000.
         */
        private int caseTime;
        private String caseInformant;
        private String caseInformantTel;
        private String dangerCause;
        /**
         * Numeric counterpart of dangerCause; the two are set separately, so changing one means
         * changing the other as well.
         */
        private int dangerCauseId;
        private int insuranceTypeId;
        private String policyNumber;
        private String insuranceType;
        /**
         * Numeric counterpart of surveyor, unlinked from it in the same way as the other id
         * fields.
         */
        private int surveyorId;
        private String surveyor;

        public long getCode() {
            return code;
        }

        public void setCode(long code) {
            this.code = code;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getDangerAddress() {
            return dangerAddress;
        }

        public void setDangerAddress(String dangerAddress) {
            this.dangerAddress = dangerAddress;
        }

        public String getDangerAddressDetail() {
            return dangerAddressDetail;
        }

        public void setDangerAddressDetail(String dangerAddressDetail) {
            this.dangerAddressDetail = dangerAddressDetail;
        }

        public String getCaseNumber() {
            return caseNumber;
        }

        public void setCaseNumber(String caseNumber) {
            this.caseNumber = caseNumber;
        }

        public int getCaseTime() {
            return caseTime;
        }

        public void setCaseTime(int caseTime) {
            this.caseTime = caseTime;
        }

        public String getCaseInformant() {
            return caseInformant;
        }

        public void setCaseInformant(String caseInformant) {
            this.caseInformant = caseInformant;
        }

        public String getCaseInformantTel() {
            return caseInformantTel;
        }

        public void setCaseInformantTel(String caseInformantTel) {
            this.caseInformantTel = caseInformantTel;
        }

        public String getDangerCause() {
            return dangerCause;
        }

        public void setDangerCause(String dangerCause) {
            this.dangerCause = dangerCause;
        }

        public int getDangerCauseId() {
            return dangerCauseId;
        }

        public void setDangerCauseId(int dangerCauseId) {
            this.dangerCauseId = dangerCauseId;
        }

        public int getInsuranceTypeId() {
            return insuranceTypeId;
        }

        public void setInsuranceTypeId(int insuranceTypeId) {
            this.insuranceTypeId = insuranceTypeId;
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

        public int getSurveyorId() {
            return surveyorId;
        }

        public void setSurveyorId(int surveyorId) {
            this.surveyorId = surveyorId;
        }

        public String getSurveyor() {
            return surveyor;
        }

        public void setSurveyor(String surveyor) {
            this.surveyor = surveyor;
        }
    }
}
