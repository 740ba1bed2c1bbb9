/*
 * Response body; only data, an int count, is exposed through getData.
 */
package com.lorvevik.picc.checkbid.editsample.data.entity;

/**
 * 村内投保农户数量，data 为数量
 */
public class FarmerCountEntity {

    private int code;
    private int data;

    public int getData() {
        return data;
    }
}
