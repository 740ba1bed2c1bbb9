/*
 * Models a server reply about one sample point's pictures and loss fields, with the same outer
 * shape as SampleInfoNetEntity: one DataBean reached through getData(). Its DataBean differs from
 * SampleInfoNetEntity.DataBean in three ways. It has no customer, policy number or growth period
 * id, and it pairs each photo group with path lists instead of file-name lists. It also spells the
 * signature fields customersignature in lower case. All accessors are plain, and lists are stored
 * and returned as the same objects without copying.
 */
package com.lorvevik.picc.survey.info.data.bean;

import java.util.List;

public class SamplePictureNetEntity {

    /**
     * Null until set; holds all the content of the reply.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Separate from SampleInfoNetEntity.DataBean; the two share no type, so a field added to one
     * does not appear in the other.
     */
    public static class DataBean {
        /**
         * The four photo value lists come first; their md5 and path lists follow further down,
         * grouped by category.
         */
        private List<String> closeview;
        private List<String> prospect;
        private List<String> features;
        private List<String> panorama;
        /**
         * Text only; this class has no growthPeriodId.
         */
        private String growthPeriod;

        /**
         * Same names and string types as in SampleInfoNetEntity.DataBean, so the loss values are
         * read with the same getter names in both.
         */
        private String lossProportion;//损失占比
        private String lossArea;//损失面积
        private String lossDegree;//损失级别
        private String measuringArea;//测量面积
        private String remark;//备注

        /**
         * Each category pairs an md5 list with a path list; nothing here checks that their sizes
         * match the photo list.
         */
        private List<String> closeviewMd5;
        private List<String> closeviewPath;

        private List<String> prospectMd5;
        private List<String> prospectPath;

        private List<String> featuresMd5;
        private List<String> featuresPath;

        private List<String> panoramaMd5;
        private List<String> panoramaPath;
        /**
         * Lower-case spelling, unlike customerSignature in SampleInfoNetEntity, so the getter is
         * getCustomersignature.
         */
        private String customersignature;
        /**
         * md5 of the signature image, with no signature time alongside it as SampleInfoNetEntity
         * has.
         */
        private String customersignatureMd5;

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
         * Returns the stored list itself, not a copy.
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

        public List<String> getCloseviewMd5() {
            return closeviewMd5;
        }

        public void setCloseviewMd5(List<String> closeviewMd5) {
            this.closeviewMd5 = closeviewMd5;
        }

        public List<String> getCloseviewPath() {
            return closeviewPath;
        }

        public void setCloseviewPath(List<String> closeviewPath) {
            this.closeviewPath = closeviewPath;
        }

        public List<String> getProspectMd5() {
            return prospectMd5;
        }

        public void setProspectMd5(List<String> prospectMd5) {
            this.prospectMd5 = prospectMd5;
        }

        public List<String> getProspectPath() {
            return prospectPath;
        }

        public void setProspectPath(List<String> prospectPath) {
            this.prospectPath = prospectPath;
        }

        public List<String> getFeaturesMd5() {
            return featuresMd5;
        }

        public void setFeaturesMd5(List<String> featuresMd5) {
            this.featuresMd5 = featuresMd5;
        }

        public List<String> getFeaturesPath() {
            return featuresPath;
        }

        public void setFeaturesPath(List<String> featuresPath) {
            this.featuresPath = featuresPath;
        }

        public List<String> getPanoramaMd5() {
            return panoramaMd5;
        }

        public void setPanoramaMd5(List<String> panoramaMd5) {
            this.panoramaMd5 = panoramaMd5;
        }

        public List<String> getPanoramaPath() {
            return panoramaPath;
        }

        public void setPanoramaPath(List<String> panoramaPath) {
            this.panoramaPath = panoramaPath;
        }

        /**
         * Returns the signature value as stored, with no URL built from it;
         * SampleInfoRemoteDataSource does that only for SampleInfoNetEntity.
         */
        public String getCustomersignature() {
            return customersignature;
        }

        public void setCustomersignature(String customersignature) {
            this.customersignature = customersignature;
        }

        public String getCustomersignatureMd5() {
            return customersignatureMd5;
        }

        public void setCustomersignatureMd5(String customersignatureMd5) {
            this.customersignatureMd5 = customersignatureMd5;
        }
    }
}
