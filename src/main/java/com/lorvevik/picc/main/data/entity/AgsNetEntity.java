/*
 * Mirrors the map-service account response: a status code and a block holding a username and
 * password. A missing block leaves getData() null.
 */
package com.lorvevik.picc.main.data.entity;

/**
 * Wire shape of commons/arcgisServer/agsAccount.
 */
public class AgsNetEntity {

    private int code;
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

    /**
     * Credentials are held as plain strings; both stay null when absent from the body.
     */
    public static class DataBean {

        private String username;
        private String password;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
