/*
 * Models the payload of the survey-info response, which getSurveyInfo receives wrapped in a
 * BaseNetEntity, so DataBean sits two data levels deep. DataBean holds the task-wide loss totals
 * and each PlotsBean one sampled plot; getSurveyInfo copies the former into SurveyInfoBean and
 * each of the latter into a SurveySampleInfoBean. No field carries a @SerializedName, so a
 * name-matching parser such as Gson would need the JSON keys to be exactly these camelCase names.
 */
package com.lorvevik.picc.survey.createinfo.data.bean;

import java.util.List;

public class SurveyInfoNetEntity {

    /**
     * getSurveyInfo reaches the DataBean through this field after unwrapping BaseNetEntity.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Every value is a String, numbers included, and reaches SurveyInfoBean without parsing.
         * Changing one of these to a numeric type also means changing the copying code and
         * SurveyInfoBean.
         */
        private String lossProportion;
        private String lossFarmerCount;
        private String lossMoney;
        private String lossArea;
        /**
         * Loss area split by degree index; getSurveyInfo maps 3 to outOfProduction, 2 to
         * severeLoss, 1 to moderateLoss and 0 to slightLoss.
         */
        private String lossAreaDegree0;
        private String lossAreaDegree1;
        private String lossAreaDegree2;
        private String lossAreaDegree3;
        private String location;
        private String remark;

        /**
         * One entry per sampled plot; getSurveyInfo walks the list in order and builds one sample
         * bean per entry.
         */
        private List<PlotsBean> plots;

        public String getLossProportion() {
            return lossProportion;
        }

        public void setLossProportion(String lossProportion) {
            this.lossProportion = lossProportion;
        }

        public String getLossFarmerCount() {
            return lossFarmerCount;
        }

        public void setLossFarmerCount(String lossFarmerCount) {
            this.lossFarmerCount = lossFarmerCount;
        }

        public String getLossMoney() {
            return lossMoney;
        }

        public void setLossMoney(String lossMoney) {
            this.lossMoney = lossMoney;
        }

        public String getLossAreaDegree0() {
            return lossAreaDegree0;
        }

        public void setLossAreaDegree0(String lossAreaDegree0) {
            this.lossAreaDegree0 = lossAreaDegree0;
        }

        public String getLossAreaDegree1() {
            return lossAreaDegree1;
        }

        public void setLossAreaDegree1(String lossAreaDegree1) {
            this.lossAreaDegree1 = lossAreaDegree1;
        }

        public String getLossAreaDegree2() {
            return lossAreaDegree2;
        }

        public void setLossAreaDegree2(String lossAreaDegree2) {
            this.lossAreaDegree2 = lossAreaDegree2;
        }

        public String getLossAreaDegree3() {
            return lossAreaDegree3;
        }

        public void setLossAreaDegree3(String lossAreaDegree3) {
            this.lossAreaDegree3 = lossAreaDegree3;
        }

        public String getLossArea() {
            return lossArea;
        }

        public void setLossArea(String lossArea) {
            this.lossArea = lossArea;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<PlotsBean> getPlots() {
            return plots;
        }

        public void setPlots(List<PlotsBean> plots) {
            this.plots = plots;
        }

        /**
         * One sampled plot. getSurveyInfo copies id to sampleId, lossArea to area, lossDegree to
         * level and lossProportion to ratio, and keeps growthPeriod as it is.
         */
        public static class PlotsBean {
            private String growthPeriod;
            private String id;
            private String lossProportion;
            private String lossArea;
            private String lossDegree;

            public String getGrowthPeriod() {
                return growthPeriod;
            }

            public void setGrowthPeriod(String growthPeriod) {
                this.growthPeriod = growthPeriod;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLossProportion() {
                return lossProportion;
            }

            public void setLossProportion(String lossProportion) {
                this.lossProportion = lossProportion;
            }

            public String getLossArea() {
                return lossArea;
            }

            public void setLossArea(String lossArea) {
                this.lossArea = lossArea;
            }

            public String getLossDegree() {
                return lossDegree;
            }

            public void setLossDegree(String lossDegree) {
                this.lossDegree = lossDegree;
            }
        }
    }
}
