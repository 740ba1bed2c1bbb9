/*
 * Carries a total area plus five area figures for one loss breakdown. ColumnChartAdapter divides
 * normal and lossDegree0 to lossDegree3 by totalArea, in that row order, to get each row's
 * percentage. When totalArea is 0 it shows zeros on every row.
 */
package com.lorvevik.picc.typhoon.data.entity;

public class LossDegreeEntity {
    /**
     * Denominator for every percentage; a value of 0 makes the adapter skip the division entirely.
     */
    private double totalArea;
    private double normal;
    private double lossDegree0;
    private double lossDegree1;
    private double lossDegree2;
    private double lossDegree3;

    public double getTotalArea() {
        return totalArea;
    }

    public void setTotalArea(double totalArea) {
        this.totalArea = totalArea;
    }

    public double getNormal() {
        return normal;
    }

    public void setNormal(double normal) {
        this.normal = normal;
    }

    public double getLossDegree0() {
        return lossDegree0;
    }

    public void setLossDegree0(double lossDegree0) {
        this.lossDegree0 = lossDegree0;
    }

    public double getLossDegree1() {
        return lossDegree1;
    }

    public void setLossDegree1(double lossDegree1) {
        this.lossDegree1 = lossDegree1;
    }

    public double getLossDegree2() {
        return lossDegree2;
    }

    public void setLossDegree2(double lossDegree2) {
        this.lossDegree2 = lossDegree2;
    }

    public double getLossDegree3() {
        return lossDegree3;
    }

    public void setLossDegree3(double lossDegree3) {
        this.lossDegree3 = lossDegree3;
    }
}
