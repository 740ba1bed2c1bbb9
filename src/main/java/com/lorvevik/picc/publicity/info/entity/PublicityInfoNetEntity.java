/*
 * Models the parsed reply of the task detail request, keeping only the data object; the reply's
 * code member has no field here. DataBean matches PublicityInfoEntity field by field, so building
 * the detail bean means copying eleven fields directly and converting images, whose entries here
 * are object ids rather than loadable addresses. Nothing in this class validates a value.
 */
package com.lorvevik.picc.publicity.info.entity;

import java.util.List;

/**
 * others/publicity/one 的 data：{code, data: {公示详情}}；images 为图片 objectId。
 */
public class PublicityInfoNetEntity {

    /**
     * Null when the reply has no data member, so check it before reading any detail.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private int type;
        private String address;
        /**
         * Longitude precedes latitude, the same order as x and y in the marker geometry.
         */
        private double longitude;
        private double latitude;
        private String policyNumber;
        private String registerNumber;
        private String insuranceType;
        private String user;
        private int status;
        /**
         * Whole seconds in an int; widen to long before converting to milliseconds.
         */
        private int createdAt;
        /**
         * These ids must be turned into addresses before an image is loaded, and this class does
         * not do that.
         */
        private List<String> images;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getPolicyNumber() {
            return policyNumber;
        }

        public void setPolicyNumber(String policyNumber) {
            this.policyNumber = policyNumber;
        }

        public String getRegisterNumber() {
            return registerNumber;
        }

        public void setRegisterNumber(String registerNumber) {
            this.registerNumber = registerNumber;
        }

        public String getInsuranceType() {
            return insuranceType;
        }

        public void setInsuranceType(String insuranceType) {
            this.insuranceType = insuranceType;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }
    }
}
