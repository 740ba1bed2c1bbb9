/*
 * Parsed response for one page of survey task rows. The int code carries the status, and data
 * holds the rows. Each DataBean has the same nine fields as HouseTaskEntity, so a row maps across
 * one field at a time. No paging position is stored, so the caller must track which page it asked
 * for.
 */
package com.lorvevik.picc.house.entry.data.entity;

import java.util.List;

/**
 * 房屋查勘列表接口的返回（一页）。
 */
public class HouseTaskNetEntity {

    /**
     * Reads 0 when the response omits it, since an int has no null.
     */
    private int code;
    /**
     * Null when the response has no data array; an empty page and a missing one differ only by
     * this.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String customerName;
        private int lossCount;
        private String lossType;
        /**
         * Seconds held in an int; multiply by 1000L, not 1000, before using it as milliseconds.
         */
        private int createdAt;
        private String surveyor;
        private String villageName;
        private String address;
        /**
         * Stored as received; any value other than 0 or 1 passes through unchecked.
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

        public int getLossCount() {
            return lossCount;
        }

        public void setLossCount(int lossCount) {
            this.lossCount = lossCount;
        }

        public String getLossType() {
            return lossType;
        }

        public void setLossType(String lossType) {
            this.lossType = lossType;
        }

        public int getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
        }

        public String getSurveyor() {
            return surveyor;
        }

        public void setSurveyor(String surveyor) {
            this.surveyor = surveyor;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
