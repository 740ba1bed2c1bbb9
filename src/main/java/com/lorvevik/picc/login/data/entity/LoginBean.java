/*
 * A mutable holder for the signed-in user's profile and session values. Every field starts as null
 * or 0 until its setter runs, so a fresh instance carries no token. It does no validation;
 * whatever is set is returned unchanged.
 */
package com.lorvevik.picc.login.data.entity;

/**
 * The logged-in user, kept by UserInfo.
 */
public class LoginBean {

    /**
     * The user id is an int, like the id in the login response's data.
     */
    private int id;
    /**
     * Spelled userName here, while the login response uses username.
     */
    private String userName;
    /**
     * The login response has no company field; it has organization instead.
     */
    private String company;
    private String job;
    private String name;
    private String image;
    /**
     * The spelling telphone is used here and in the login response alike.
     */
    private String telphone;
    /**
     * Null until set, so callers that read it before login get null.
     */
    private String token;
    private String role;
    private String authority;
    /**
     * Stored as a long, matching the lastLoginTime type in the login response.
     */
    private long lastLoginTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
}
