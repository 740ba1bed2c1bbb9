/*
 * Maps the area-marker reply as a list of DataBean entries. Each is a SurveyFeatureBean whose
 * geometry gives the marker position and whose AttributesBean holds the area's name, address,
 * level, code, bounding box and figures. The four extent values come from the reply, while the
 * envelope field inherited from SurveyFeatureBean is separate and stays null until set.
 */
package com.lorvevik.picc.survey.entry.data.entity;

import java.util.List;

/**
 * 区域查勘统计标记（surveyTask/findNextByLevelCode 的 data）：每个下级区域的中心点、
 * 行政属性和受灾面积；point 和 envelope 由地图页面计算后写入。
 */
public class SurveyMarkerEntity {

    /**
     * Null until set; each entry is one area to mark.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个区域
     */
    public static class DataBean extends SurveyFeatureBean<DataBean.AttributesBean> {

        /**
         * 区域名称、地址、级别、代码、范围和统计值
         */
        public static class AttributesBean {

            /**
             * Strings stay null when never set.
             */
            private String name;
            private String address;
            /**
             * level and code are plain numbers; code is a long so values above int's limit of
             * 2147483647 still fit.
             */
            private int level;
            private long code;
            /**
             * Bounding box corners as four separate doubles, minimum x and y and maximum x and y:
             * for example 100, 30, 101, 31 spans one unit each way. Nothing here checks that each
             * minimum is below its maximum.
             */
            private double extentXMin;
            private double extentYMin;
            private double extentXMax;
            private double extentYMax;
            /**
             * Per-area figures taken as given: proportion and affectedArea are not checked against
             * each other, and farmerCount reads 0 when absent.
             */
            private double affectedArea;
            private double proportion;
            private int farmerCount;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public long getCode() {
                return code;
            }

            public void setCode(long code) {
                this.code = code;
            }

            public double getExtentXMin() {
                return extentXMin;
            }

            public void setExtentXMin(double extentXMin) {
                this.extentXMin = extentXMin;
            }

            public double getExtentYMin() {
                return extentYMin;
            }

            public void setExtentYMin(double extentYMin) {
                this.extentYMin = extentYMin;
            }

            public double getExtentXMax() {
                return extentXMax;
            }

            public void setExtentXMax(double extentXMax) {
                this.extentXMax = extentXMax;
            }

            public double getExtentYMax() {
                return extentYMax;
            }

            public void setExtentYMax(double extentYMax) {
                this.extentYMax = extentYMax;
            }

            public double getAffectedArea() {
                return affectedArea;
            }

            public void setAffectedArea(double affectedArea) {
                this.affectedArea = affectedArea;
            }

            public double getProportion() {
                return proportion;
            }

            public void setProportion(double proportion) {
                this.proportion = proportion;
            }

            public int getFarmerCount() {
                return farmerCount;
            }

            public void setFarmerCount(int farmerCount) {
                this.farmerCount = farmerCount;
            }
        }
    }
}
