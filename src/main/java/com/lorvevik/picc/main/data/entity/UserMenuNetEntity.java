/*
 * Mirrors the user-menu response: a status code and a list of name-and-path entries. The list is
 * null when absent.
 */
package com.lorvevik.picc.main.data.entity;

import java.util.List;

/**
 * Wire shape of users/menu/findByUserId.
 */
public class UserMenuNetEntity {

    private int code;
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
     * Carries no count, unlike UserMenuEntity, so a badge number has to come from elsewhere.
     */
    public static class DataBean {

        private String name;
        private String path;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
