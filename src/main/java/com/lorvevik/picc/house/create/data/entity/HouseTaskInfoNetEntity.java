/*
 * Models a response envelope: an int code plus a nested DataBean holding one house task, laid out
 * much like HouseTaskInfoEntity. It adds ids for plot, user, surveyor and organization, a task
 * number, and created and updated timestamps. It also uses houseArea in place of area and an
 * untyped geoJson in place of a geometry string. Both classes only hold values, with one field per
 * accessor and no checks. Neither the envelope nor DataBean implements Serializable, unlike
 * HouseTaskInfoEntity, so turning one into the other takes field-by-field copying somewhere else.
 */
package com.lorvevik.picc.house.create.data.entity;

import java.util.List;

/**
 * Holds only a result code and one data object; nothing here reads code before data is used, so
 * callers decide what a given code means.
 */
public class HouseTaskInfoNetEntity {

    /**
     * Primitive int, so a missing code reads as 0, the same as an explicit 0.
     */
    private int code;
    /**
     * Stays null until setData is called, so callers must null-check getData before reading task
     * fields.
     */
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

    /**
     * Declared static, so a DataBean can be built and filled without any outer envelope instance.
     */
    public static class DataBean {

        private String address;
        private String authenticRightAddress;
        private String authenticRightName;
        private String bankAccount;
        private String bankImageBack;
        private String bankImageBackMd5;
        private String bankImagePositive;
        private String bankImagePositiveMd5;
        /**
         * createdAt and updatedAt are plain ints with no conversion here; their scale depends on
         * the producer, and an int caps the largest value they can hold.
         */
        private int createdAt;
        private String customerName;
        private String divisionCode;
        /**
         * Typed as Object, so whatever structure is stored arrives unconverted, and readers must
         * check its runtime type before use.
         */
        private Object geoJson;
        /**
         * Same role as area in HouseTaskInfoEntity, but under a different name; see the setter
         * below.
         */
        private double houseArea;
        private int id;
        private String idImageBack;
        private String idImageBackMd5;
        private String idImagePositive;
        private String idImagePositiveMd5;
        private int idPeriodStart;
        private int idPeriodValidity;
        private String identificationNumber;
        private double latitude;
        private int layer;
        private double longitude;
        private double lossArea;
        private int lossCount;
        private String lossType;
        private int lossTypeId;
        private String openingBank;
        /**
         * organizationId, plotId, surveyorId and userId have no counterpart in
         * HouseTaskInfoEntity, so they are lost if a record is copied only into that class.
         */
        private int organizationId;
        private int plotId;
        private int status;
        private String structure;
        private int surveyorId;
        /**
         * taskNumber is a String and separate from the int id; the two are not linked or checked
         * against each other here.
         */
        private String taskNumber;
        private int updatedAt;
        private int userId;
        /**
         * Photo lists are declared grouped by kind, but like the entity class, nothing ties each
         * reference, MD5 and file name list together.
         */
        private List<String> roof;
        private List<String> roofFileName;
        private List<String> roofMd5;
        private List<String> wall;
        private List<String> wallFileName;
        private List<String> wallMd5;
        private List<String> whole;
        private List<String> wholeFileName;
        private List<String> wholeMd5;

        /**
         * As in the entity, the right-holder accessors come first; each only returns or assigns
         * its field.
         */
        public String getAuthenticRightName() {
            return authenticRightName;
        }

        public void setAuthenticRightName(String authenticRightName) {
            this.authenticRightName = authenticRightName;
        }

        public String getAuthenticRightAddress() {
            return authenticRightAddress;
        }

        public void setAuthenticRightAddress(String authenticRightAddress) {
            this.authenticRightAddress = authenticRightAddress;
        }

        /**
         * id is an int that defaults to 0 when unset, the same as in the entity, so copying it
         * across keeps the same value range.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPlotId() {
            return plotId;
        }

        public void setPlotId(int plotId) {
            this.plotId = plotId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getSurveyorId() {
            return surveyorId;
        }

        public void setSurveyorId(int surveyorId) {
            this.surveyorId = surveyorId;
        }

        public int getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(int organizationId) {
            this.organizationId = organizationId;
        }

        public String getTaskNumber() {
            return taskNumber;
        }

        public void setTaskNumber(String taskNumber) {
            this.taskNumber = taskNumber;
        }

        public String getDivisionCode() {
            return divisionCode;
        }

        public void setDivisionCode(String divisionCode) {
            this.divisionCode = divisionCode;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getLayer() {
            return layer;
        }

        public void setLayer(int layer) {
            this.layer = layer;
        }

        public String getStructure() {
            return structure;
        }

        public void setStructure(String structure) {
            this.structure = structure;
        }

        /**
         * The getter reads houseArea, but the only setter for that field is setArea below, so code
         * pairing accessors by name will find no setHouseArea.
         */
        public double getHouseArea() {
            return houseArea;
        }

        /**
         * Named setArea, yet it writes houseArea; copying from HouseTaskInfoEntity.getArea
         * therefore lands here, and no separate area field exists in DataBean.
         */
        public void setArea(double houseArea) {
            this.houseArea = houseArea;
        }

        public int getLossCount() {
            return lossCount;
        }

        /**
         * Stores the count as given; like the entity, nothing relates lossCount to lossArea.
         */
        public void setLossCount(int lossCount) {
            this.lossCount = lossCount;
        }

        public double getLossArea() {
            return lossArea;
        }

        public void setLossArea(double lossArea) {
            this.lossArea = lossArea;
        }

        public String getLossType() {
            return lossType;
        }

        public void setLossType(String lossType) {
            this.lossType = lossType;
        }

        public int getLossTypeId() {
            return lossTypeId;
        }

        public void setLossTypeId(int lossTypeId) {
            this.lossTypeId = lossTypeId;
        }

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

        /**
         * The ID validity pair is stored as raw ints with no interpretation, matching the entity's
         * fields of the same names.
         */
        public int getIdPeriodStart() {
            return idPeriodStart;
        }

        public void setIdPeriodStart(int idPeriodStart) {
            this.idPeriodStart = idPeriodStart;
        }

        public int getIdPeriodValidity() {
            return idPeriodValidity;
        }

        public void setIdPeriodValidity(int idPeriodValidity) {
            this.idPeriodValidity = idPeriodValidity;
        }

        public String getIdImagePositive() {
            return idImagePositive;
        }

        public void setIdImagePositive(String idImagePositive) {
            this.idImagePositive = idImagePositive;
        }

        public String getIdImagePositiveMd5() {
            return idImagePositiveMd5;
        }

        public void setIdImagePositiveMd5(String idImagePositiveMd5) {
            this.idImagePositiveMd5 = idImagePositiveMd5;
        }

        public String getIdImageBack() {
            return idImageBack;
        }

        public void setIdImageBack(String idImageBack) {
            this.idImageBack = idImageBack;
        }

        public String getIdImageBackMd5() {
            return idImageBackMd5;
        }

        public void setIdImageBackMd5(String idImageBackMd5) {
            this.idImageBackMd5 = idImageBackMd5;
        }

        /**
         * Bank fields mirror the entity one to one, so they can be copied straight across by
         * matching names.
         */
        public String getOpeningBank() {
            return openingBank;
        }

        public void setOpeningBank(String openingBank) {
            this.openingBank = openingBank;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getBankImagePositive() {
            return bankImagePositive;
        }

        public void setBankImagePositive(String bankImagePositive) {
            this.bankImagePositive = bankImagePositive;
        }

        public String getBankImagePositiveMd5() {
            return bankImagePositiveMd5;
        }

        public void setBankImagePositiveMd5(String bankImagePositiveMd5) {
            this.bankImagePositiveMd5 = bankImagePositiveMd5;
        }

        public String getBankImageBack() {
            return bankImageBack;
        }

        public void setBankImageBack(String bankImageBack) {
            this.bankImageBack = bankImageBack;
        }

        public String getBankImageBackMd5() {
            return bankImageBackMd5;
        }

        public void setBankImageBackMd5(String bankImageBackMd5) {
            this.bankImageBackMd5 = bankImageBackMd5;
        }

        /**
         * Coordinates default to 0.0 when unset, so an absent location cannot be told apart from
         * the point (0, 0).
         */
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

        /**
         * Status passes through as a bare int; no set of allowed values is enforced here.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the stored int directly; any date conversion must happen in the caller.
         */
        public int getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(int createdAt) {
            this.createdAt = createdAt;
        }

        public int getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(int updatedAt) {
            this.updatedAt = updatedAt;
        }

        /**
         * Hands back the stored Object unchanged; casting it is up to the caller, and it may be
         * null.
         */
        public Object getGeoJson() {
            return geoJson;
        }

        public void setGeoJson(Object geoJson) {
            this.geoJson = geoJson;
        }

        /**
         * Returns the live list reference, as in the entity, so sharing it between a DataBean and
         * an entity links their contents.
         */
        public List<String> getWhole() {
            return whole;
        }

        public void setWhole(List<String> whole) {
            this.whole = whole;
        }

        public List<String> getWholeMd5() {
            return wholeMd5;
        }

        public void setWholeMd5(List<String> wholeMd5) {
            this.wholeMd5 = wholeMd5;
        }

        public List<String> getWholeFileName() {
            return wholeFileName;
        }

        public void setWholeFileName(List<String> wholeFileName) {
            this.wholeFileName = wholeFileName;
        }

        /**
         * Roof and wall lists below follow the same pattern: direct reference in, direct reference
         * out, with no checks on size or nulls.
         */
        public List<String> getRoof() {
            return roof;
        }

        public void setRoof(List<String> roof) {
            this.roof = roof;
        }

        public List<String> getRoofMd5() {
            return roofMd5;
        }

        public void setRoofMd5(List<String> roofMd5) {
            this.roofMd5 = roofMd5;
        }

        public List<String> getRoofFileName() {
            return roofFileName;
        }

        public void setRoofFileName(List<String> roofFileName) {
            this.roofFileName = roofFileName;
        }

        public List<String> getWall() {
            return wall;
        }

        public void setWall(List<String> wall) {
            this.wall = wall;
        }

        public List<String> getWallMd5() {
            return wallMd5;
        }

        public void setWallMd5(List<String> wallMd5) {
            this.wallMd5 = wallMd5;
        }

        public List<String> getWallFileName() {
            return wallFileName;
        }

        /**
         * Last accessor; like the rest, it only stores the reference, so the three wall lists may
         * end up with different lengths.
         */
        public void setWallFileName(List<String> wallFileName) {
            this.wallFileName = wallFileName;
        }
    }
}
