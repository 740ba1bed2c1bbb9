/*
 * Network response for the check-bid task list: data holds one entry per task, with its insurance
 * type, area, status, timing, counts and address. The fields are read only, through the getters.
 */
package com.lorvevik.picc.checkbid.entry.data.entity;

import java.util.List;

/**
 * 验标任务列表的网络实体
 */
public class CheckTaskListNetEntity {

    private int code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Task id as int; the sample-point form holds task ids as String.
         */
        private int id;
        private String insureType;
        private String location;
        /**
         * Area code as long, the same as CheckFarmLandNetEntity.divisionCode.
         */
        private long divisionCode;
        private int status;
        /**
         * Both time values are int, unlike the long time fields in the sample-point entities.
         */
        private int insureTime;
        private int standardTime;
        /**
         * The proportion comes as text, so any arithmetic on it needs parsing first.
         */
        private String standardProportion;
        private int insureCount;
        private String policyNumber;
        private String standard;
        private String villageName;
        private String address;

        public int getId() {
            return id;
        }

        public String getInsureType() {
            return insureType;
        }

        public String getLocation() {
            return location;
        }

        public long getDivisionCode() {
            return divisionCode;
        }

        public int getStatus() {
            return status;
        }

        public int getInsureTime() {
            return insureTime;
        }

        public int getStandardTime() {
            return standardTime;
        }

        public String getStandardProportion() {
            return standardProportion;
        }

        public int getInsureCount() {
            return insureCount;
        }

        public String getPolicyNumber() {
            return policyNumber;
        }

        public String getStandard() {
            return standard;
        }

        public String getVillageName() {
            return villageName;
        }

        public String getAddress() {
            return address;
        }
    }
}
