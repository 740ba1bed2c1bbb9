/*
 * Maps the findByLevelCode reply: a status code and a flat list of child divisions, each with id,
 * code, level, name, centre and extent. Gson's SerializedName ties each element's JSON key "code"
 * to the field codeX, so the element's code is read through getCodeX, while the outer reply's own
 * code keeps its plain name.
 */
package com.lorvevik.picc.address.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Wire shape of commons/division/findByLevelCode: the divisions one level below a code.
 */
public class AddressNetEntity {

    /**
     * Reply status, which this class does not interpret.
     */
    private int code;
    /**
     * Null until set; an empty list gives nothing to iterate.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        /**
         * Keeps the wire key "code" while the Java field is codeX; the field can be renamed
         * freely, but changing this string changes which key is read.
         */
        @SerializedName("code")
        private long codeX;
        private int level;
        private String name;
        private double longitude;
        private double latitude;
        /**
         * Bounding box as X and Y ranges, left at 0.0 when never set.
         */
        private double extentXMin;
        private double extentXMax;
        private double extentYMin;
        private double extentYMax;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getCodeX() {
            return codeX;
        }

        public void setCodeX(long codeX) {
            this.codeX = codeX;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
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
