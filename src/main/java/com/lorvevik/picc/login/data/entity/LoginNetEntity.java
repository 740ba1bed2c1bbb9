/*
 * Mirrors the login response body: a numeric status code plus a nested block with the user's
 * profile and session token. Missing keys leave objects null and numbers 0, so a body without data
 * gives getData() null.
 */
package com.lorvevik.picc.login.data.entity;

/**
 * Wire shape of users/login.
 */
public class LoginNetEntity {

    /**
     * This status number belongs to the body and is separate from the HTTP status of the call.
     */
    private int code;
    /**
     * Null when the body has no data block, as in a failed login answer.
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

    /**
     * The user's profile and session fields as sent in the response. The names differ from the
     * profile holder: username rather than userName, and organization rather than company.
     */
    public static class DataBean {

        private int id;
        private String username;
        private String organization;
        private String role;
        /**
         * Stored as a long, which gives the full range of a 64-bit timestamp.
         */
        private long lastLoginTime;
        /**
         * The session token. It stays null when the key is absent.
         */
        private String token;
        private String name;
        private String image;
        /**
         * The spelling telphone is kept as it stands.
         */
        private String telphone;
        private String authority;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getOrganization() {
            return organization;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public long getLastLoginTime() {
            return lastLoginTime;
        }

        public void setLastLoginTime(long lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getAuthority() {
            return authority;
        }

        public void setAuthority(String authority) {
            this.authority = authority;
        }
    }
}
