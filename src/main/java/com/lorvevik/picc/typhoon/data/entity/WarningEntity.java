package com.lorvevik.picc.typhoon.data.entity;

import java.util.List;

/**
 * disasters/typhoon/getWarning 的 data：{code, data: [[经度, 纬度], ...]}，一条警戒线的折点
 */
public class WarningEntity {

    /**
     * Each inner list is [longitude, latitude], longitude first. For example, [120.0, 25.0] means
     * longitude 120, latitude 25.
     */
    private List<List<Double>> data;

    public List<List<Double>> getData() {
        return data;
    }

    public void setData(List<List<Double>> data) {
        this.data = data;
    }
}
