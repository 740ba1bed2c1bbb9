/*
 * Details of one sample point for the map's info popup; the fields are read only, through getData.
 */
package com.lorvevik.picc.checkbid.entry.data.entity;

/**
 * 验标地图上点击采样点后显示的采样点信息
 */
public class CheckLandInfoEntity {

    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int samplePointId;
        private int taskId;
        private String customerName;
        private String policyType;
        private String crop;
        /**
         * Planted area is a double here, while the sample-point form keeps it as text.
         */
        private double plantArea;
        /**
         * 秒
         */
        private long endTime;
        /**
         * Status is text here, while the task and form entities hold it as int.
         */
        private String status;

        public int getSamplePointId() {
            return samplePointId;
        }

        public int getTaskId() {
            return taskId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getPolicyType() {
            return policyType;
        }

        public String getCrop() {
            return crop;
        }

        public double getPlantArea() {
            return plantArea;
        }

        /**
         * To use this with Java millisecond time, multiply by 1000, for example 1000 s becomes
         * 1000000 ms.
         */
        public long getEndTime() {
            return endTime;
        }

        public String getStatus() {
            return status;
        }
    }
}
