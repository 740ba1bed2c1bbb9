/*
 * Reply to creating a house task. Both code and data have getters and setters.
 */
package com.lorvevik.picc.house.create.data.entity;

/**
 * 新建房屋查勘任务的返回：data 为新任务的 id。
 */
public class CreateHouseTaskSuccessEntity {

    private int code;
    /**
     * The new task id arrives as an int.
     */
    private int data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
