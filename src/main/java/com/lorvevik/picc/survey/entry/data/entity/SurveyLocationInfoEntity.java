/*
 * Carries one response of survey area figures for a location, with the sample JSON below showing
 * its keys. The wrapper's only field is data, and its DataBean holds nine double figures plus a
 * list of woodland entries. Every member is a plain getter and setter with no checks, so nothing
 * here ties the figures to one another.
 */
package com.lorvevik.picc.survey.entry.data.entity;

import com.lorvevik.picc.woodland.WoodLandEntity;

import java.util.List;

public class SurveyLocationInfoEntity {


    /**
     * data : {"underwriteArea":1,"affectedArea":2,"surveyArea":3,"proportion":0.5,"normal":4,"lossDegree0":5,"lossDegree1":6,"lossDegree2":7,"lossDegree3":8}
     */

    private DataBean data;

    /**
     * Returns null until setData is called, so callers must check it before reading any figure.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * underwriteArea : 1
         * affectedArea : 2
         * surveyArea : 3
         * proportion : 0.5
         * normal : 4
         * lossDegree0 : 5
         * lossDegree1 : 6
         * lossDegree2 : 7
         * lossDegree3 : 8
         */

        private double underwriteArea;
        private double affectedArea;
        private double surveyArea;
        /**
         * Stored as given; it is not derived from the area fields here.
         */
        private double proportion;
        private double normal;
        /**
         * The four loss degree fields, numbered 0 to 3, are independent doubles; the sample gives
         * them 5, 6, 7 and 8.
         */
        private double lossDegree0;
        private double lossDegree1;
        private double lossDegree2;
        private double lossDegree3;
        /**
         * Not in the sample JSON. It holds WoodLandEntity elements and is null unless setLand is
         * called, and its getter hands back the same list object.
         */
        private List<WoodLandEntity> land;

        public List<WoodLandEntity> getLand() {
            return land;
        }

        public void setLand(List<WoodLandEntity> land) {
            this.land = land;
        }

        public double getUnderwriteArea() {
            return underwriteArea;
        }

        public void setUnderwriteArea(double underwriteArea) {
            this.underwriteArea = underwriteArea;
        }

        public double getAffectedArea() {
            return affectedArea;
        }

        public void setAffectedArea(double affectedArea) {
            this.affectedArea = affectedArea;
        }

        public double getSurveyArea() {
            return surveyArea;
        }

        public void setSurveyArea(double surveyArea) {
            this.surveyArea = surveyArea;
        }

        public double getProportion() {
            return proportion;
        }

        public void setProportion(double proportion) {
            this.proportion = proportion;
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
}
