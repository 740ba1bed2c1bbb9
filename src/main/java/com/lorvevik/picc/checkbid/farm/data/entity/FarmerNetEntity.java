/*
 * Response holder for a farmer lookup: an int status code and one data bean carrying the village
 * name and its farmer list.
 */
package com.lorvevik.picc.checkbid.farm.data.entity;

import java.util.List;

/**
 * 按村编码与姓名查询投保农户：data.address 为村名，data.farmers 为农户列表
 */
public class FarmerNetEntity {

    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String address;
        /**
         * Stays null when the response carries no farmer list.
         */
        private List<FarmerEntity> farmers;

        public String getAddress() {
            return address;
        }

        public List<FarmerEntity> getFarmers() {
            return farmers;
        }
    }
}
