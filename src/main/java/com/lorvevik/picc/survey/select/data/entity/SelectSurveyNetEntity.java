/*
 * Gson binds the policy query response into this tree: the outer object's data holds a DataBean,
 * whose policys list holds one PolicysBean per policy. Gson writes the fields directly by
 * reflection rather than through the setters, so each field name is its JSON key, except codeX,
 * which the annotation maps to code. A missing or null key leaves an object or list field null and
 * a numeric field 0. Callers must check data and policys for null before use, and policys may also
 * be empty.
 */
package com.lorvevik.picc.survey.select.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 保单查询（policys/policy/findByPolicyNumber、findPolicyNumberByLonLat）的 data。
 * 保单的 code（地区代码）映射为 codeX。
 */
public class SelectSurveyNetEntity {

    /**
     * Null when the response has no data key or carries JSON null there.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static so that Gson can create it without an enclosing SelectSurveyNetEntity instance; the
     * same holds for PolicysBean.
     */
    public static class DataBean {

        /**
         * Keeps the order in which the policies appear in the JSON array; index 0 is simply the
         * first one sent.
         */
        private List<PolicysBean> policys;

        public List<PolicysBean> getPolicys() {
            return policys;
        }

        public void setPolicys(List<PolicysBean> policys) {
            this.policys = policys;
        }

        public static class PolicysBean {

            private int id;
            /**
             * The JSON key is code and the Java name is codeX, so renaming the field keeps the
             * binding, while changing the annotation's string breaks it. For example, {"code":
             * 12345} gives codeX 12345. A value that is not an integer fitting in a long makes
             * Gson reject the whole response.
             */
            @SerializedName("code")
            private long codeX;
            private String policyNumber;
            private String customerCode;
            private String customerName;
            private String location;
            private int insuranceTypeId;
            private String insuranceType;
            /**
             * Amount, premium, area and count are doubles, so a JSON integer such as 100 reads as
             * 100.0, and no rounding happens here.
             */
            private double insureAmount;
            private double premium;
            private String plantAddress;
            private double insureArea;
            private double insureCount;
            private long insureTime;
            private long startDate;
            private long endDate;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getCodeX() {
                return codeX;
            }

            public void setCodeX(long codeX) {
                this.codeX = codeX;
            }

            public String getPolicyNumber() {
                return policyNumber;
            }

            public void setPolicyNumber(String policyNumber) {
                this.policyNumber = policyNumber;
            }

            public String getCustomerCode() {
                return customerCode;
            }

            public void setCustomerCode(String customerCode) {
                this.customerCode = customerCode;
            }

            public String getCustomerName() {
                return customerName;
            }

            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public int getInsuranceTypeId() {
                return insuranceTypeId;
            }

            public void setInsuranceTypeId(int insuranceTypeId) {
                this.insuranceTypeId = insuranceTypeId;
            }

            public String getInsuranceType() {
                return insuranceType;
            }

            public void setInsuranceType(String insuranceType) {
                this.insuranceType = insuranceType;
            }

            public double getInsureAmount() {
                return insureAmount;
            }

            public void setInsureAmount(double insureAmount) {
                this.insureAmount = insureAmount;
            }

            public double getPremium() {
                return premium;
            }

            public void setPremium(double premium) {
                this.premium = premium;
            }

            public String getPlantAddress() {
                return plantAddress;
            }

            public void setPlantAddress(String plantAddress) {
                this.plantAddress = plantAddress;
            }

            public double getInsureArea() {
                return insureArea;
            }

            public void setInsureArea(double insureArea) {
                this.insureArea = insureArea;
            }

            public double getInsureCount() {
                return insureCount;
            }

            public void setInsureCount(double insureCount) {
                this.insureCount = insureCount;
            }

            public long getInsureTime() {
                return insureTime;
            }

            public void setInsureTime(long insureTime) {
                this.insureTime = insureTime;
            }

            public long getStartDate() {
                return startDate;
            }

            public void setStartDate(long startDate) {
                this.startDate = startDate;
            }

            public long getEndDate() {
                return endDate;
            }

            public void setEndDate(long endDate) {
                this.endDate = endDate;
            }
        }
    }
}
