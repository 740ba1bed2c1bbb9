/*
 * Models the whole response as one data object whose own code and data carry the result, so the
 * portrait id is read with getData().getData().
 */
package com.lorvevik.picc.main.mine.data.entity;

/**
 * Wire shape of users/update (whole body); data.data holds the portrait image id.
 */
public class UploadPortraitNetEntity {

    /**
     * Unlike the other wire entities here, this one has no code at the outer level.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int code;
        private String data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
