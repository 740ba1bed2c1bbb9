/*
 * A mutable holder for one division's pending-task count: a code and name as strings plus an int
 * count that defaults to 0.
 */
package com.lorvevik.picc.main.data.entity;

/**
 * Number of survey tasks waiting to be taken in one division.
 */
public class TaskCountEntity {

    /**
     * A string code, separate from the numeric count.
     */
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
