/*
 * Holds a survey photo response: one data object with survey figures kept as text, a customer
 * signature with its MD5, and five photo groups. Each group has a list of entries, a list of MD5
 * values and a list of file names. It only stores and returns values; nothing here parses the text
 * fields or checks the lists against each other.
 */
package com.lorvevik.picc.shot.photo.data.bean;

import java.util.List;

public class ShotPhotoNetEntity {

    /**
     * Stays null until setData is called, so getData returns null when no data was set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain holder for the payload; every field starts as null and each setter replaces its field
     * outright.
     */
    public static class DataBean {

        /**
         * Area, proportion, measure and degree values are kept as strings, so any number format or
         * unit is left to whoever reads them.
         */
        private String lossArea;
        private String lossProportion;
        private String measuringArea;
        private String growthPeriod;
        private String remark;
        private String lossDegree;
        /**
         * The signature and its MD5 are two separate fields; setting one leaves the other
         * unchanged.
         */
        private String customerSignatureMd5;
        private String customerSignature;
        /**
         * Each setter keeps the list it is given rather than a copy, and each getter hands back
         * that same list, so changes a caller makes to a returned list show up in this bean.
         */
        private List<String> panorama;
        private List<String> closeview;
        private List<String> prospect;
        private List<String> features;
        private List<String> work;

        /**
         * The MD5 and file name lists of each group are independent fields, and nothing here
         * enforces that they match the group's main list in length or order.
         */
        private List<String> panoramaMd5;
        private List<String> panoramaFileName;
        private List<String> closeviewMd5;
        private List<String> closeviewFileName;
        private List<String> prospectMd5;
        private List<String> prospectFileName;
        private List<String> featuresMd5;
        private List<String> featuresFileName;
        private List<String> workMd5;
        private List<String> workFileName;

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

        public String getMeasuringArea() {
            return measuringArea;
        }

        public void setMeasuringArea(String measuringArea) {
            this.measuringArea = measuringArea;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns null rather than an empty list when no close view list was set, so callers must
         * check before iterating.
         */
        public List<String> getCloseview() {
            return closeview;
        }

        public void setCloseview(List<String> closeview) {
            this.closeview = closeview;
        }

        public List<String> getProspect() {
            return prospect;
        }

        public void setProspect(List<String> prospect) {
            this.prospect = prospect;
        }

        public List<String> getFeatures() {
            return features;
        }

        public void setFeatures(List<String> features) {
            this.features = features;
        }

        public List<String> getPanorama() {
            return panorama;
        }

        public void setPanorama(List<String> panorama) {
            this.panorama = panorama;
        }

        public String getGrowthPeriod() {
            return growthPeriod;
        }

        public void setGrowthPeriod(String growthPeriod) {
            this.growthPeriod = growthPeriod;
        }

        /**
         * The getters and setters below follow the same pattern: no defaults, no copies, no
         * validation.
         */
        public List<String> getCloseviewMd5() {
            return closeviewMd5;
        }

        public void setCloseviewMd5(List<String> closeviewMd5) {
            this.closeviewMd5 = closeviewMd5;
        }

        public List<String> getCloseviewFileName() {
            return closeviewFileName;
        }

        public void setCloseviewFileName(List<String> closeviewFileName) {
            this.closeviewFileName = closeviewFileName;
        }

        public List<String> getProspectMd5() {
            return prospectMd5;
        }

        public void setProspectMd5(List<String> prospectMd5) {
            this.prospectMd5 = prospectMd5;
        }

        public List<String> getProspectFileName() {
            return prospectFileName;
        }

        public void setProspectFileName(List<String> prospectFileName) {
            this.prospectFileName = prospectFileName;
        }

        public List<String> getFeaturesMd5() {
            return featuresMd5;
        }

        public void setFeaturesMd5(List<String> featuresMd5) {
            this.featuresMd5 = featuresMd5;
        }

        public List<String> getFeaturesFileName() {
            return featuresFileName;
        }

        public void setFeaturesFileName(List<String> featuresFileName) {
            this.featuresFileName = featuresFileName;
        }

        public List<String> getPanoramaMd5() {
            return panoramaMd5;
        }

        public void setPanoramaMd5(List<String> panoramaMd5) {
            this.panoramaMd5 = panoramaMd5;
        }

        public List<String> getPanoramaFileName() {
            return panoramaFileName;
        }

        public void setPanoramaFileName(List<String> panoramaFileName) {
            this.panoramaFileName = panoramaFileName;
        }



        /**
         * Returns the stored signature text as is; any encoding it uses is not handled here.
         */
        public String getCustomerSignature() {
            return customerSignature;
        }

        public void setCustomerSignature(String customerSignature) {
            this.customerSignature = customerSignature;
        }

        public String getCustomerSignatureMd5() {
            return customerSignatureMd5;
        }

        public void setCustomerSignatureMd5(String customerSignatureMd5) {
            this.customerSignatureMd5 = customerSignatureMd5;
        }

        /**
         * The work group has the same three lists as the other four groups and is read and written
         * the same way.
         */
        public List<String> getWork() {
            return work;
        }

        public void setWork(List<String> work) {
            this.work = work;
        }

        public List<String> getWorkMd5() {
            return workMd5;
        }

        public void setWorkMd5(List<String> workMd5) {
            this.workMd5 = workMd5;
        }

        public List<String> getWorkFileName() {
            return workFileName;
        }

        public void setWorkFileName(List<String> workFileName) {
            this.workFileName = workFileName;
        }
    }
}
