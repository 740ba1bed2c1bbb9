/*
 * App-side model of one task: policy fields plus a list of sample points, filled by setters. The
 * remote source fills it from the network bean and the screens read it through getters. Nothing
 * here validates or converts values; codes and areas are stored exactly as received.
 */
package com.lorvevik.picc.checkbid.taskinfo.data.entity;

import java.util.List;

/**
 * 验标任务详情：保单信息及其采样点列表。policyType 与 insureCrop 为编码，由界面按资源数组转成文字。
 */
public class CheckBidTaskInfoEntity {

    private String policyNumber;
    private int policyType;
    private String insureType;
    private int insureCrop;
    private String standardAddress;
    /**
     * Non-null when built by the remote source's convert, which substitutes an empty list.
     */
    private List<StandardSamplePointsBean> standardSamplePoints;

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

    public String getInsureType() {
        return insureType;
    }

    public void setInsureType(String insureType) {
        this.insureType = insureType;
    }

    public int getInsureCrop() {
        return insureCrop;
    }

    public void setInsureCrop(int insureCrop) {
        this.insureCrop = insureCrop;
    }

    public String getStandardAddress() {
        return standardAddress;
    }

    public void setStandardAddress(String standardAddress) {
        this.standardAddress = standardAddress;
    }

    public List<StandardSamplePointsBean> getStandardSamplePoints() {
        return standardSamplePoints;
    }

    public void setStandardSamplePoints(List<StandardSamplePointsBean> standardSamplePoints) {
        this.standardSamplePoints = standardSamplePoints;
    }

    /**
     * One sample point of the task: id, customer name, two areas and a status.
     */
    public static class StandardSamplePointsBean {

        /**
         * Copied from the point's network id.
         */
        private int id;
        private String customerName;
        /**
         * Areas are kept as strings, as received; no unit or numeric parsing happens here.
         */
        private String measuringArea;
        private String plantArea;
        /**
         * Status is a raw int code passed through unchanged.
         */
        private int status;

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
