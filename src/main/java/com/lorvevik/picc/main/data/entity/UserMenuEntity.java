package com.lorvevik.picc.main.data.entity;

/**
 * One home menu entry; path picks the screen, count is the badge.
 */
public class UserMenuEntity {

    private String name;
    private String path;
    /**
     * The menu wire type carries no count, so this stays 0 until something sets it.
     */
    private int count;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
