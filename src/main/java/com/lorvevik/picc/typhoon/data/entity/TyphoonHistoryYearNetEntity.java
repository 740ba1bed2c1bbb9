package com.lorvevik.picc.typhoon.data.entity;

import java.util.List;

/**
 * disasters/typhoon/findHistoryYear 的 data：{code, years: [年份]}
 */
public class TyphoonHistoryYearNetEntity {

    private List<Integer> years;

    public List<Integer> getYears() {
        return years;
    }

    public void setYears(List<Integer> years) {
        this.years = years;
    }
}
