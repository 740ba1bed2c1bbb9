/*
 * The annotation binds the JSON data array to years. Elements box as Integer, so a JSON null
 * element stays null, and unboxing it throws NullPointerException.
 */
package com.lorvevik.picc.typhoon.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * disasters/typhoon/findHistoryYear 的 data：{code, data: [年份]}
 */
public class TyphoonHistoryYearNetEntity {

    @SerializedName("data")
    private List<Integer> years;

    public List<Integer> getYears() {
        return years;
    }

    public void setYears(List<Integer> years) {
        this.years = years;
    }
}
