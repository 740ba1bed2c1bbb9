/*
 * Maps the plot-info reply: the outer object wraps one DataBean holding the loss degree as a
 * number and as text, the customer, insurance type, danger cause, an end time and the lost area.
 */
package com.lorvevik.picc.survey.entry.data.entity;

/**
 * 样点地块信息（execSamplePoint/findSamplePointId 的 data）；degreeLoss 是由 lossDegree
 * 换算出的显示文字，由数据源写入。
 */
public class SurveyLandInfoEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Primitive fields read 0 when never set, so a lossDegree or lossArea of 0 cannot be told
     * apart from a missing value.
     */
    public static class DataBean {

        private int lossDegree;
        /**
         * Nothing here fills it from lossDegree; it stays null until set from outside.
         */
        private String degreeLoss;
        private String customerName;
        private String insuranceType;
        /**
         * endTime is an int; widen it to long before scaling, since multiplying a value near
         * 1700000000 by 1000 overflows int.
         */
        private int endTime;
        private String dangerCause;
        private double lossArea;

        public int getLossDegree() {
            return lossDegree;
        }

        public void setLossDegree(int lossDegree) {
            this.lossDegree = lossDegree;
        }

        public String getDegreeLoss() {
            return degreeLoss;
        }

        public void setDegreeLoss(String degreeLoss) {
            this.degreeLoss = degreeLoss;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getInsuranceType() {
            return insuranceType;
        }

        public void setInsuranceType(String insuranceType) {
            this.insuranceType = insuranceType;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public String getDangerCause() {
            return dangerCause;
        }

        public void setDangerCause(String dangerCause) {
            this.dangerCause = dangerCause;
        }

        public double getLossArea() {
            return lossArea;
        }

        public void setLossArea(double lossArea) {
            this.lossArea = lossArea;
        }
    }
}
