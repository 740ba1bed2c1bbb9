/*
 * Mirrors the pending-survey count response: a status code and a list with one entry per division.
 * The list is null when the body lacks it.
 */
package com.lorvevik.picc.main.data.entity;

import java.util.List;

/**
 * Wire shape of surveys/surveyTask/countUnGetSurvey.
 */
public class TaskCountNetEntity {

    private int code;
    /**
     * Unlike most responses here, data is a list, not an object.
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

    /**
     * Carries the same three fields as TaskCountEntity, so each entry can be copied across field
     * by field.
     */
    public static class DataBean {

        private String code;
        private String name;
        private int count;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
