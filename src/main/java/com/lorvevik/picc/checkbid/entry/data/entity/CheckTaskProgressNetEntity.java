/*
 * Matches the shape of a progress response: an outer object whose single data field holds a
 * DataBean with five integer counts and a proportion. Readers go through getData() and then the
 * DataBean getters; getData() returns null until setData is called.
 */
package com.lorvevik.picc.checkbid.entry.data.entity;

/**
 * 网络请求进度的实体类
 */

public class CheckTaskProgressNetEntity {


    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Static, so it can be created on its own without an outer instance; it mirrors the fields of
     * CheckTaskProgressEntity one for one.
     */
    public static class DataBean {
        /**
         * data : {"unstandard":0,"instandard":0,"normalStandard":0,"abnormalStandard":0,"totalStandard":0,"proportion":0}
         */

        /**
         * unstandard : 0
         * instandard : 0
         * normalStandard : 0
         * abnormalStandard : 0
         * totalStandard : 0
         * proportion : 0.0
         */

        private int unStandard;
        private int inStandard;
        private int normalStandard;
        private int abnormalStandard;
        private int totalStandard;
        /**
         * Kept as a double while the counts are ints; nothing in this class computes it from them.
         */
        private double proportion;

        public int getUnStandard() {
            return unStandard;
        }

        public void setUnStandard(int unStandard) {
            this.unStandard = unStandard;
        }

        public int getInStandard() {
            return inStandard;
        }

        public void setInStandard(int inStandard) {
            this.inStandard = inStandard;
        }

        public int getNormalStandard() {
            return normalStandard;
        }

        public void setNormalStandard(int normalStandard) {
            this.normalStandard = normalStandard;
        }

        public int getAbnormalStandard() {
            return abnormalStandard;
        }

        public void setAbnormalStandard(int abnormalStandard) {
            this.abnormalStandard = abnormalStandard;
        }

        public int getTotalStandard() {
            return totalStandard;
        }

        public void setTotalStandard(int totalStandard) {
            this.totalStandard = totalStandard;
        }

        public double getProportion() {
            return proportion;
        }

        public void setProportion(double proportion) {
            this.proportion = proportion;
        }
    }
}
