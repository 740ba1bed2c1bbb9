/*
 * One date group in the farmed task list. It holds the date, its task count, the tasks once they
 * are loaded, and two UI flags.
 */
package com.lorvevik.picc.farmed.list.data.entity;

import java.util.List;

/**
 * 按日期分组的养殖业查勘任务：show 为是否展开，add 为该日期的任务是否已加载
 */
public class FarmedTimeEntity {

    private long date;
    /**
     * Held apart from the list, so a group can show its count while the list is still null. The
     * two can also differ.
     */
    private int count;
    /**
     * Stays null until set. Callers need to check it or the add flag before iterating.
     */
    private List<FarmedSurveyEntity> farmedSurveyEntityList;
    private boolean show;
    private boolean add;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<FarmedSurveyEntity> getFarmedSurveyEntityList() {
        return farmedSurveyEntityList;
    }

    public void setFarmedSurveyEntityList(List<FarmedSurveyEntity> farmedSurveyEntityList) {
        this.farmedSurveyEntityList = farmedSurveyEntityList;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
