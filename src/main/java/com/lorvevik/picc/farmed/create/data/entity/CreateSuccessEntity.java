/*
 * Reply holder whose only readable field is data; code has no getter.
 */
package com.lorvevik.picc.farmed.create.data.entity;

/**
 * 创建任务成功的返回，data 为新任务的 id
 */
public class CreateSuccessEntity {

    private int code;
    private int data;

    public int getData() {
        return data;
    }
}
