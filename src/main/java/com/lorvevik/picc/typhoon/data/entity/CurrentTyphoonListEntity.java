/*
 * Wraps a list of strings that Gson's SerializedName binds to the JSON key "data". getData and
 * setData read and replace that list.
 */
package com.lorvevik.picc.typhoon.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentTyphoonListEntity {
    @SerializedName("data")
    //台风代号
    private List<String> typhoonCodeList;

    public List<String> getData() {
        return typhoonCodeList;
    }

    public void setData(List<String> data) {
        this.typhoonCodeList = data;
    }

}
