/*
 * Holds a list of TyphoonCodeEntity items under a data field, with a plain getter and setter.
 */
package com.lorvevik.picc.typhoon.data.entity;

import java.util.List;

public class TyphoonCodeListNetEntity {
    private List<TyphoonCodeEntity> data;

    public List<TyphoonCodeEntity> getData() {
        return data;
    }

    public void setData(List<TyphoonCodeEntity> data) {
        this.data = data;
    }
}
