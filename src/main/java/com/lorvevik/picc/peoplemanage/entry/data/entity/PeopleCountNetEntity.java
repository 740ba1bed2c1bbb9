/*
 * Holds the parsed response of the farmer statistics request: a status code and one DataBean with
 * the farmer count and the two area totals, passed through unchanged.
 */
package com.lorvevik.picc.peoplemanage.entry.data.entity;

/**
 * 农户统计接口的返回：农户数、田亩面积与测量面积合计。
 */
public class PeopleCountNetEntity {

    private int code;
    /**
     * Null until set; check it before reading the totals.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * All three values are primitives, so any one the response leaves out reads as 0 rather
         * than null.
         */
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
}
