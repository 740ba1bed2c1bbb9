/*
 * Reply for the tasks of one day: a code and a list of DataBean. Each DataBean carries the fields
 * FarmedSurveyEntity holds, apart from remainImage.
 */
package com.lorvevik.picc.farmed.list.data.entity;

import java.util.List;

/**
 * 某一天的养殖业查勘任务列表
 */
public class FarmedSurveyNetEntity {

    private int code;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String caseNumber;
        private String insuranceType;
        private String customerName;
        private String address;
        /**
         * An int here, unlike the long createdAt in the task detail reply, so the two are not
         * interchangeable without a cast.
         */
        private int createdAt;
        private int status;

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

        public String getAddress() {
            return address;
        }

        public int getCreatedAt() {
            return createdAt;
        }

        public int getStatus() {
            return status;
        }
    }
}
