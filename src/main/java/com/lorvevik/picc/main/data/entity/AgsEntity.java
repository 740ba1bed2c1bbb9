package com.lorvevik.picc.main.data.entity;

/**
 * Account of the map (ArcGIS) service, kept in UserInfo after the home screen fetches it.
 */
public class AgsEntity {

    /**
     * The same two fields as AgsNetEntity.DataBean.
     */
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
