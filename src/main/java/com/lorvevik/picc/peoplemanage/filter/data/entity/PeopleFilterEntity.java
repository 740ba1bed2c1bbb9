/*
 * Mutable, serializable holder of people-filter criteria: an area code with its level, a people id
 * with its display label, a creation-time range, a plant-area range and an isPlot flag. Every
 * field starts at a fixed default and has a plain getter and setter with no validation.
 */
package com.lorvevik.picc.peoplemanage.filter.data.entity;

import java.io.Serializable;

public class PeopleFilterEntity implements Serializable {

    /**
     * Level and code start as "0" and "44"; the setters accept any strings and do not check that
     * the two stay consistent.
     */
    private String level = "0";//	区划编号级别
    private String code = "44";//	区划编号
    /**
     * The id and its label start as a matching pair, but they are set independently, so a caller
     * changing one must also change the other to keep the label in step.
     */
    private String people = "-1";//	小组Id
    private String peopleText = "全部";
    /**
     * Both bounds start at -1, and no setter checks that the start does not exceed the end.
     */
    private long startCreateDate = -1;//	上报时间范围
    private long endCreateDate = -1;//	上报时间范围
    /**
     * Like the time range, both bounds start at -1 and are not checked against each other.
     */
    private double minPlantArea = -1;//	植保面积(作物面积)范围
    private double maxPlantArea = -1;//	植保面积(作物面积)范围
    private int isPlot = -1;



    public int getIsPlot() {
        return isPlot;
    }

    public void setIsPlot(int isPlot) {
        this.isPlot = isPlot;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getPeopleText() {
        return peopleText;
    }

    public void setPeopleText(String peopleText) {
        this.peopleText = peopleText;
    }

    public long getStartCreateDate() {
        return startCreateDate;
    }

    public void setStartCreateDate(long startCreateDate) {
        this.startCreateDate = startCreateDate;
    }

    public long getEndCreateDate() {
        return endCreateDate;
    }

    public void setEndCreateDate(long endCreateDate) {
        this.endCreateDate = endCreateDate;
    }

    public double getMinPlantArea() {
        return minPlantArea;
    }

    public void setMinPlantArea(double minPlantArea) {
        this.minPlantArea = minPlantArea;
    }

    public double getMaxPlantArea() {
        return maxPlantArea;
    }

    public void setMaxPlantArea(double maxPlantArea) {
        this.maxPlantArea = maxPlantArea;
    }

}
