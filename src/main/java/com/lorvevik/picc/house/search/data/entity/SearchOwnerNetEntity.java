/*
 * Models the payload of the owner-list request: a code and a list of DataBean records. Each record
 * carries the same fourteen fields as SearchOwnerEntity, with matching names and types. AppNetWork
 * delivers it inside a BaseNetEntity. SearchOwnerRemoteDataSource reads getData() and copies every
 * DataBean into a SearchOwnerEntity, so this class never reaches the adapter. It holds no logic of
 * its own, only fields with getters and setters.
 */
package com.lorvevik.picc.house.search.data.entity;

import java.util.List;

public class SearchOwnerNetEntity {

    /**
     * Not read by SearchOwnerRemoteDataSource; only the data list is used.
     */
    private int code;
    /**
     * Can be null; the remote data source treats a null list the same as an empty one and still
     * reports success.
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

    /**
     * One result record. Its field types must match SearchOwnerEntity's setters, because the copy
     * in SearchOwnerRemoteDataSource passes each getter result straight to the matching setter.
     */
    public static class DataBean {

        private int id;
        private String qlr;
        private int objectId;
        /**
         * A long, like SearchOwnerEntity.divisionCode; narrowing only one of the two would break
         * the copy, since a long cannot be passed to an int setter without a cast.
         */
        private long divisionCode;
        /**
         * Copied as is; the adapter shows it only when it is above zero.
         */
        private double zdmj;
        private int fwcs;
        private String fwjg;
        private String zldz;
        private String villageName;
        /**
         * The four extent values are copied into the entity's matching fields with no conversion
         * or ordering check.
         */
        private double extentXMin;
        private double extentXMax;
        private double extentYMin;
        private double extentYMax;
        private int level;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getVillageName() {
            return villageName;
        }

        public void setVillageName(String villageName) {
            this.villageName = villageName;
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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getQlr() {
            return qlr;
        }

        public void setQlr(String qlr) {
            this.qlr = qlr;
        }

        public int getObjectId() {
            return objectId;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public long getDivisionCode() {
            return divisionCode;
        }

        public void setDivisionCode(long divisionCode) {
            this.divisionCode = divisionCode;
        }

        public double getZdmj() {
            return zdmj;
        }

        public void setZdmj(double zdmj) {
            this.zdmj = zdmj;
        }

        public int getFwcs() {
            return fwcs;
        }

        public void setFwcs(int fwcs) {
            this.fwcs = fwcs;
        }

        public String getFwjg() {
            return fwjg;
        }

        public void setFwjg(String fwjg) {
            this.fwjg = fwjg;
        }

        public String getZldz() {
            return zldz;
        }

        public void setZldz(String zldz) {
            this.zldz = zldz;
        }
    }
}
