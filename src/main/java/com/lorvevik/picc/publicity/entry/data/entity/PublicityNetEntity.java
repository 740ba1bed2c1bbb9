/*
 * Models the parsed reply of the publicity list request, keeping only the data list of task
 * records. Each DataBean has eleven fields that match PublicityEntity by name and type, so rows
 * can be copied across directly. Unlike PeopleInfoNetEntity, the reply has no total count, so
 * paging cannot be worked out from it alone. The reply's code member is not kept either.
 */
package com.lorvevik.picc.publicity.entry.data.entity;

import java.util.List;

/**
 * others/publicity/findListByLevelCode 的 data：{code, data: [公示任务]}
 */
public class PublicityNetEntity {

    /**
     * Null when the reply has no data member; check it before iterating, since an empty list
     * simply yields no rows.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Records sit directly in the list, with no attributes or geometry wrapper as in the marker
     * reply.
     */
    public static class DataBean {

        private int id;
        private int type;
        private String address;
        private String policyNumber;
        private String registerNumber;
        private String insuranceType;
        private String user;
        private String townAddress;
        private String villageName;
        /**
         * Whole seconds held in an int; widen to long before scaling to milliseconds, because
         * 1,600,000,000 × 1000 is past Integer.MAX_VALUE.
         */
        private int createdAt;
        private int status;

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

        public String getTownAddress() {
            return townAddress;
        }

        public void setTownAddress(String townAddress) {
            this.townAddress = townAddress;
        }

        public String getVillageName() {
            return villageName;
        }

        public void setVillageName(String villageName) {
            this.villageName = villageName;
        }

        public int getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
