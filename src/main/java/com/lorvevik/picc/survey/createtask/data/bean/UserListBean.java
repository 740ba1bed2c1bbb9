/*
 * Maps the surveyor list reply as a list of id and name pairs.
 */
package com.lorvevik.picc.survey.createtask.data.bean;

import java.util.List;

/**
 * 查勘人员列表（surveyTask/findByUserList 的 data）。
 */
public class UserListBean {

    /**
     * Stays null unless set, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Numeric id paired with the display text in name; it reads 0 when unset.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
