/*
 * Unlike the raw Integer year list, each item here carries a mutable select flag that starts
 * false.
 */
package com.lorvevik.picc.typhoon.data.entity;

/**
 * 历史台风年份列表的一项，select 为是否选中
 */
public class TyphoonHistoryYearEntity {

    private int year;
    private boolean select;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
