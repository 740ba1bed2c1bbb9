/*
 * Wraps the five per-degree area figures, normal and lossDegree0 to lossDegree3, in a nested
 * DataBean held under a data field. Unlike LossDegreeEntity it has no total area, so the total
 * needed for percentages is not carried here.
 */
package com.lorvevik.picc.typhoon.data.entity;

public class LossDrgreeNetEntity {

    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain holder for the five figures; each reads as 0.0 until set, since they are primitive
     * doubles.
     */
    public static class DataBean {
        private double normal;
        private double lossDegree0;
        private double lossDegree1;
        private double lossDegree2;
        private double lossDegree3;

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
}
