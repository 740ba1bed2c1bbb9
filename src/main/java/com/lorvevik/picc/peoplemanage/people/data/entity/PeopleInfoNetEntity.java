/*
 * Models the parsed reply of the people list request as nested beans: an outer object with a
 * status code and a data block, which holds the total count and one page of customer rows. The
 * nested static classes follow the reply's nesting, and none of them carries logic, so every check
 * on code, nulls or paging falls to the code that reads them.
 */
package com.lorvevik.picc.peoplemanage.people.data.entity;

import java.util.List;

/**
 * 农户列表接口的返回：一页农户与符合条件的总数。
 */
public class PeopleInfoNetEntity {

    private int code;
    /**
     * Null when the reply has no data member, so getData() must be checked before reaching count
     * or customers.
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

    public static class DataBean {

        /**
         * Differs from customers.size(): a page of 20 rows may come with a count of 135, which is
         * 7 pages of 20 once the last partial page is rounded up.
         */
        private int count;
        private List<CustomersBean> customers;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<CustomersBean> getCustomers() {
            return customers;
        }

        public void setCustomers(List<CustomersBean> customers) {
            this.customers = customers;
        }

        /**
         * Its fields match PeopleInfoEntity one for one, so each can be copied across by pairing
         * getters with setters.
         */
        public static class CustomersBean {

            private int id;
            private String customerName;
            private double landArea;
            private String address;
            private String villageName;
            private String name;
            private int createdAt;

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

            public double getLandArea() {
                return landArea;
            }

            public void setLandArea(double landArea) {
                this.landArea = landArea;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getVillageName() {
                return villageName;
            }

            public void setVillageName(String villageName) {
                this.villageName = villageName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCreatedAt() {
                return createdAt;
            }

            public void setCreatedAt(int createdAt) {
                this.createdAt = createdAt;
            }
        }
    }
}
