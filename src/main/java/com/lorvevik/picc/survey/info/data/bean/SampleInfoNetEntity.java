/*
 * Models the server's reply for one sample point, which SampleInfoRemoteDataSource receives
 * wrapped in BaseNetEntity and reads through getData(). The outer class only holds the DataBean.
 * The DataBean carries the customer and policy fields, the loss measurements, the signature with
 * its md5 and time, and four photo groups. Each photo group comes as three separate lists of
 * values, md5 strings and file names, and nothing here checks that they have equal lengths. All
 * accessors are plain, and list setters and getters pass the same list object through without
 * copying.
 */
package com.lorvevik.picc.survey.info.data.bean;

import java.util.List;

public class SampleInfoNetEntity {

    /**
     * The remote source reads this through getData() and maps its fields into a SampleInfoBean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Only the customer, policy, growth period, loss, remark and signature fields are copied into
     * SampleInfoBean by the remote source; the md5 values and the photo lists stay here.
     */
    public static class DataBean {
        private String customerName;//客户姓名
        private String identificationNumber;//身份证号
        /**
         * An int here and in SampleInfoBean, so the value passes across with no conversion.
         */
        private int insureNumber;//保单号

        private int growthPeriodId;//生长期ID
        private String growthPeriod;//生长期
        /**
         * Maps to SampleInfoBean.lossRatio; like the other loss and area values it arrives as a
         * string and is never parsed.
         */
        private String lossProportion;//损失占比
        private String lossArea;//损失面积
        /**
         * Maps to SampleInfoBean.lossLevel.
         */
        private String lossDegree;//损失级别
        /**
         * Maps to SampleInfoBean.measureArea.
         */
        private String measuringArea;//测量面积
        /**
         * Maps to SampleInfoBean.note.
         */
        private String remark;//备注
        /**
         * When non-empty the remote source passes it to AppUrlUtils.getImageUrl to get
         * signatureUrl; when empty it is skipped.
         */
        private String customerSignature;//签名图片
        private String customerSignatureMd5;//签名图片md5
        /**
         * The remote source treats it as a timestamp in text form and passes it to
         * TimeUtil.timeStamp2Date when non-empty; null or empty yields an empty signatureTime.
         */
        private String customerSignatureTime;//签名时间

        /**
         * Close-view photos; with closeviewMd5 and closeviewFileName this forms one of four groups
         * built the same way, alongside prospect, features and panorama.
         */
        private List<String> closeview;
        private List<String> closeviewMd5;
        /**
         * File names, where SamplePictureNetEntity carries a path list instead.
         */
        private List<String> closeviewFileName;

        /**
         * Same three-list layout as the close-view group.
         */
        private List<String> prospect;
        private List<String> prospectMd5;
        private List<String> prospectFileName;

        private List<String> features;
        private List<String> featuresMd5;
        private List<String> featuresFileName;

        private List<String> panorama;
        private List<String> panoramaMd5;
        private List<String> panoramaFileName;

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getIdentificationNumber() {
            return identificationNumber;
        }

        public void setIdentificationNumber(String identificationNumber) {
            this.identificationNumber = identificationNumber;
        }

        public int getInsureNumber() {
            return insureNumber;
        }

        public void setInsureNumber(int insureNumber) {
            this.insureNumber = insureNumber;
        }

        public String getGrowthPeriod() {
            return growthPeriod;
        }

        public void setGrowthPeriod(String growthPeriod) {
            this.growthPeriod = growthPeriod;
        }

        public int getGrowthPeriodId() {
            return growthPeriodId;
        }

        public void setGrowthPeriodId(int growthPeriodId) {
            this.growthPeriodId = growthPeriodId;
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

        public String getCustomerSignatureTime() {
            return customerSignatureTime;
        }

        public void setCustomerSignatureTime(String customerSignatureTime) {
            this.customerSignatureTime = customerSignatureTime;
        }

        /**
         * Returns the stored list itself, so changes a caller makes to it show up in this object.
         */
        public List<String> getCloseview() {
            return closeview;
        }

        public void setCloseview(List<String> closeview) {
            this.closeview = closeview;
        }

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

        public List<String> getProspect() {
            return prospect;
        }

        public void setProspect(List<String> prospect) {
            this.prospect = prospect;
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

        public List<String> getFeatures() {
            return features;
        }

        public void setFeatures(List<String> features) {
            this.features = features;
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

        public List<String> getPanorama() {
            return panorama;
        }

        public void setPanorama(List<String> panorama) {
            this.panorama = panorama;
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
    }
}
