/*
 * Mutable holder for a count and two area values, land and measuring, each with a plain getter and
 * setter; all three stay 0 until set.
 */
package com.lorvevik.picc.peoplemanage.entry.data.entity;

public class PeopleCountEntity {
    private int count;
    private double landArea;
    private double measuringArea;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getLandArea() {
        return landArea;
    }

    public void setLandArea(double landArea) {
        this.landArea = landArea;
    }

    public double getMeasuringArea() {
        return measuringArea;
    }

    public void setMeasuringArea(double measuringArea) {
        this.measuringArea = measuringArea;
    }
}
