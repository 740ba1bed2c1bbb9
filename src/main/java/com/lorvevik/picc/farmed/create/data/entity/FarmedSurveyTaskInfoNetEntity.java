/*
 * Reply for the farmed task detail: a code and a DataBean. Only getters are declared, and the
 * outer code field has none, so callers can reach only data.
 */
package com.lorvevik.picc.farmed.create.data.entity;

import java.util.List;

/**
 * 养殖业查勘任务详情的网络实体，createdAt 为秒
 */
public class FarmedSurveyTaskInfoNetEntity {

    private int code;
    /**
     * As a reference field it stays null unless the reply fills it, so callers should expect
     * getData to return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String caseNumber;
        private String insuranceType;
        private String customerName;
        private long divisionCode;
        private String address;
        private String content;
        private int status;
        private String surveyor;
        private String location;
        /**
         * Named isAuth here, while the app entity uses auth. Its getter is isAuth() in both
         * classes.
         */
        private boolean isAuth;
        /**
         * A long in seconds. It must be multiplied by 1000 for the app entity's milliseconds, so 5
         * seconds becomes 5000.
         */
        private long createdAt;
        private List<String> images;
        private List<String> imagesMd5;
        /**
         * imagesMd5 and fileNames are returned as stored and may be null when the reply omits
         * them.
         */
        private List<String> fileNames;

        public int getId() {
            return id;
        }

        public String getCaseNumber() {
            return caseNumber;
        }

        public String getInsuranceType() {
            return insuranceType;
        }

        public String getCustomerName() {
            return customerName;
        }

        public long getDivisionCode() {
            return divisionCode;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public String getSurveyor() {
            return surveyor;
        }

        public String getLocation() {
            return location;
        }

        public boolean isAuth() {
            return isAuth;
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public List<String> getImages() {
            return images;
        }

        public List<String> getImagesMd5() {
            return imagesMd5;
        }

        public List<String> getFileNames() {
            return fileNames;
        }
    }
}
