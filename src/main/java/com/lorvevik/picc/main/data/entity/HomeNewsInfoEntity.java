package com.lorvevik.picc.main.data.entity;

/**
 * A page to open in the web view: its address (data) and title.
 */
public class HomeNewsInfoEntity {

    /**
     * Kept alongside the page fields, in this one object.
     */
    private int code;
    /**
     * data is a plain String holding the page address, not a nested object as in the wire types.
     */
    private String data;
    private String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
