/*
 * Response shape: an int status code plus one data bean describing an administrative division. The
 * bean holds names for five levels from province to village, a string code, an int level and four
 * extent bounds. All fields are filled by setters or deserialisation, and nothing here derives one
 * field from another.
 */
package com.lorvevik.picc.custom.data;

import com.google.gson.annotations.SerializedName;

/**
 * Wire shape of commons/division/findByLonLat and findPreCodeByLevelCode.
 */
public class LocationNetEntity {

    /**
     * Status of the response, distinct from the data bean's string code.
     */
    private int code;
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
         * Names of the division and its parents; the bean does not require every level to be set.
         */
        private String provinceName;
        private String cityName;
        private String countyName;
        private String townName;
        private String villageName;
        /**
         * The JSON key "code" inside data is read into codeX, a String unlike the outer int code.
         */
        @SerializedName("code")
        private String codeX;
        /**
         * Raw int level, passed through unchanged.
         */
        private int level;
        /**
         * Four bounds of the division's extent, as X and Y minimum and maximum; no check here that
         * a minimum lies below its maximum.
         */
        private double extentXMin;
        private double extentXMax;
        private double extentYMin;
        private double extentYMax;

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCountyName() {
            return countyName;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public String getTownName() {
            return townName;
        }

        public void setTownName(String townName) {
            this.townName = townName;
        }

        public String getVillageName() {
            return villageName;
        }

        public void setVillageName(String villageName) {
            this.villageName = villageName;
        }

        public String getCodeX() {
            return codeX;
        }

        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public double getExtentXMin() {
            return extentXMin;
        }

        public void setExtentXMin(double extentXMin) {
            this.extentXMin = extentXMin;
        }

        public double getExtentXMax() {
            return extentXMax;
        }

        public void setExtentXMax(double extentXMax) {
            this.extentXMax = extentXMax;
        }

        public double getExtentYMin() {
            return extentYMin;
        }

        public void setExtentYMin(double extentYMin) {
            this.extentYMin = extentYMin;
        }

        public double getExtentYMax() {
            return extentYMax;
        }

        public void setExtentYMax(double extentYMax) {
            this.extentYMax = extentYMax;
        }
    }
}
