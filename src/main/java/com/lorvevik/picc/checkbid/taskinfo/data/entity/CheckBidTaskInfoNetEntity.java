/*
 * Holds the response of a task-info request as a plain data object: a numeric code plus one
 * DataBean describing a task, which in turn carries a list of sample-point records. Values are
 * only stored and returned through getters and setters, with no validation or defaults of its own.
 * Unset numbers read as 0 and unset strings and the list as null, so callers must tell a missing
 * value from a real zero themselves.
 */
package com.lorvevik.picc.checkbid.taskinfo.data.entity;

import java.util.List;

public class CheckBidTaskInfoNetEntity {

    /**
     * Numeric result code of the response; nothing here checks it, so callers decide which values
     * mean success.
     */
    private int code;
    /**
     * Task payload; stays null until set, so chained calls like getData().getStatus() throw
     * NullPointerException when no data was stored.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Describes one task: policy and insurance fields, an address with its division code, the
     * standard it follows, a task-level status and its sample points.
     */
    public static class DataBean {

        private String policyNumber;
        private int policyType;
        private int insureTypeId;
        private String insureType;
        private int insureCropId;
        private int insureCrop;
        private int insureCount;
        private int insureTime;
        private String standardAddress;
        /**
         * Stored as a long rather than an int, so values above 2,147,483,647 still fit.
         */
        private long divisionCode;
        private int standardId;
        private String standard;
        private int status;
        /**
         * May be null or empty; each element is one sample point that refers back to its task
         * through taskId.
         */
        private List<StandardsamplepointsBean> standardsamplepoints;

        public String getPolicyNumber() {
            return policyNumber;
        }

        public void setPolicyNumber(String policyNumber) {
            this.policyNumber = policyNumber;
        }

        public int getPolicyType() {
            return policyType;
        }

        public void setPolicyType(int policyType) {
            this.policyType = policyType;
        }

        public int getInsureTypeId() {
            return insureTypeId;
        }

        public void setInsureTypeId(int insureTypeId) {
            this.insureTypeId = insureTypeId;
        }

        public String getInsureType() {
            return insureType;
        }

        public void setInsureType(String insureType) {
            this.insureType = insureType;
        }

        public int getInsureCropId() {
            return insureCropId;
        }

        public void setInsureCropId(int insureCropId) {
            this.insureCropId = insureCropId;
        }

        public int getInsureCrop() {
            return insureCrop;
        }

        public void setInsureCrop(int insureCrop) {
            this.insureCrop = insureCrop;
        }

        public int getInsureCount() {
            return insureCount;
        }

        public void setInsureCount(int insureCount) {
            this.insureCount = insureCount;
        }

        public int getInsureTime() {
            return insureTime;
        }

        public void setInsureTime(int insureTime) {
            this.insureTime = insureTime;
        }

        public String getStandardAddress() {
            return standardAddress;
        }

        public void setStandardAddress(String standardAddress) {
            this.standardAddress = standardAddress;
        }

        public long getDivisionCode() {
            return divisionCode;
        }

        public void setDivisionCode(long divisionCode) {
            this.divisionCode = divisionCode;
        }

        public int getStandardId() {
            return standardId;
        }

        public void setStandardId(int standardId) {
            this.standardId = standardId;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the stored list itself, so changes made through the returned reference show up
         * in this bean.
         */
        public List<StandardsamplepointsBean> getStandardsamplepoints() {
            return standardsamplepoints;
        }

        public void setStandardsamplepoints(List<StandardsamplepointsBean> standardsamplepoints) {
            this.standardsamplepoints = standardsamplepoints;
        }

        /**
         * One sample point of the task; both areas are kept as strings, so any arithmetic on them
         * needs parsing by the caller first.
         */
        public static class StandardsamplepointsBean {

            private int id;
            /**
             * Id of the owning task, letting a sample point be matched to its task outside this
             * nesting.
             */
            private int taskId;
            private String customerName;
            private String measuringArea;
            private String plantArea;
            /**
             * Status of this single sample point, kept apart from the task-level status in
             * DataBean.
             */
            private int status;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getTaskId() {
                return taskId;
            }

            public void setTaskId(int taskId) {
                this.taskId = taskId;
            }

            public String getCustomerName() {
                return customerName;
            }

            public void setCustomerName(String customerName) {
                this.customerName = customerName;
            }

            public String getMeasuringArea() {
                return measuringArea;
            }

            public void setMeasuringArea(String measuringArea) {
                this.measuringArea = measuringArea;
            }

            public String getPlantArea() {
                return plantArea;
            }

            public void setPlantArea(String plantArea) {
                this.plantArea = plantArea;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
