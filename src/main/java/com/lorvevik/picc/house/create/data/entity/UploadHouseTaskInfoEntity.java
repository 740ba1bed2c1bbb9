/*
 * Form object sent when a house task is created or updated. It carries the shape as geoJson plus a
 * point, property and loss details, the owner's identity and the owner's bank details. Every field
 * has a plain getter and setter, and the class does no validation.
 */
package com.lorvevik.picc.house.create.data.entity;

/**
 * 新建/更新房屋查勘任务时提交的表单；idPeriodStart、idPeriodValidity 为秒。
 */
public class UploadHouseTaskInfoEntity {

    /**
     * Defaults to 0 until a caller sets it.
     */
    private int id;
    /**
     * A GeoJSON string, kept as text and not parsed here.
     */
    private String geoJson;
    /**
     * longitude and latitude default to 0.0, so an unset point reads as 0,0 rather than as
     * missing.
     */
    private double longitude;
    private double latitude;
    private String code;
    private String address;
    private String authenticRightAddress;
    private String authenticRightName;
    private String layer;
    private String structure;
    /**
     * area, lossCount and lossArea are Strings, so values are sent as entered. For example, "12.5"
     * is kept as text and never parsed.
     */
    private String area;
    private String lossCount;
    private String lossArea;
    /**
     * An int code that defaults to 0.
     */
    private int lossType;
    private String customerName;
    /**
     * A String, so leading zeros and non-digit characters are kept.
     */
    private String identificationNumber;
    /**
     * idPeriodStart and idPeriodValidity are int seconds. A millisecond value must be divided by
     * 1000 first, so 1500 ms is set as 1.
     */
    private int idPeriodStart;
    private int idPeriodValidity;
    private String openingBank;
    /**
     * A String, so leading zeros that a number type would drop are kept.
     */
    private String bankAccount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGeoJson() {
        return geoJson;
    }

    public void setGeoJson(String geoJson) {
        this.geoJson = geoJson;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuthenticRightAddress() {
        return authenticRightAddress;
    }

    public void setAuthenticRightAddress(String authenticRightAddress) {
        this.authenticRightAddress = authenticRightAddress;
    }

    public String getAuthenticRightName() {
        return authenticRightName;
    }

    public void setAuthenticRightName(String authenticRightName) {
        this.authenticRightName = authenticRightName;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLossCount() {
        return lossCount;
    }

    public void setLossCount(String lossCount) {
        this.lossCount = lossCount;
    }

    public String getLossArea() {
        return lossArea;
    }

    public void setLossArea(String lossArea) {
        this.lossArea = lossArea;
    }

    public int getLossType() {
        return lossType;
    }

    public void setLossType(int lossType) {
        this.lossType = lossType;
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
}
