/*
 * Holds one house task record as a flat, serializable bean. It covers the address and division
 * code, building facts, loss figures, and the customer's identity and bank details, each with
 * front and back image references and MD5 strings. It also holds coordinates, a geometry string,
 * and three photo groups (whole, roof, wall), each split into three separate lists of references,
 * MD5 strings and file names. Every accessor reads or writes exactly one field, with no checks,
 * copies or derived values, so keeping related fields consistent is up to the callers. toString
 * joins every field into a single line.
 */
package com.lorvevik.picc.house.create.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable but declares no serialVersionUID, so the JVM derives one from the class
 * shape; adding, removing or retyping a field changes it, and older serialized instances then fail
 * to deserialize.
 */
public class HouseTaskInfoEntity implements Serializable {
    /**
     * Primitive int, so an unset id reads as 0 and cannot be told apart from a real id of 0.
     */
    private int id;
    private String divisionCode;
	private String address;

	/**
	 * Primitive int with default 0; nothing here limits the range, so negative floor counts are
	 * stored as given.
	 */
	private int layer;

	private String structure;//结构

	/**
	 * Kept as a double named area here, while HouseTaskInfoNetEntity.DataBean holds the same kind
	 * of value as houseArea, so copying between the two must map the names by hand.
	 */
	private double area;//房屋面积

	private int lossCount;

	/**
	 * Nothing ties lossArea to area; a loss area larger than the house area, or a negative one, is
	 * stored unchanged.
	 */
	private double lossArea;

	private String lossType;

	/**
	 * Stored apart from lossType, and neither setter updates the other, so the caller must set
	 * both to keep the text and the id in step.
	 */
	private int lossTypeId;

	private String customerName;

	private String identificationNumber;

    /**
     * Plain ints; the class does no date handling, so their meaning and units come entirely from
     * whoever fills them.
     */
    private int idPeriodStart;
    private int idPeriodValidity;

    /**
     * Each image reference sits beside its own MD5 string; setting the reference never recomputes
     * or clears the MD5, so both setters must be called together whenever an image is replaced.
     */
    private String idImagePositive;
    private String idImagePositiveMd5;
    private String idImageBack;
    private String idImageBackMd5;

    //银行账户信息
    private String openingBank;
	private String bankAccount;

    /**
     * Front and back bank card images follow the same reference-plus-MD5 pairing as the ID images
     * above, with the same need to update both members of a pair.
     */
    private String bankImagePositive;
    private String bankImagePositiveMd5;
    private String bankImageBack;
    private String bankImageBackMd5;

    //经纬度
	private double longitude;
	/**
	 * Coordinates are primitive doubles defaulting to 0.0, so a record that was never located
	 * reads as the point (0, 0) rather than as missing.
	 */
	private double latitude;
    /**
     * Status is a bare int with no constants or checks here; any value is accepted, and an unset
     * status reads as 0.
     */
    private int status;
    /**
     * Held as a String, while the DataBean side carries an untyped geoJson Object, so converting
     * between the two needs explicit code.
     */
    private String geometry;

    /**
     * Each photo group uses three parallel lists (references, MD5 strings, file names); nothing
     * here checks that they are non-null or of equal length, so code that indexes them together
     * must check both.
     */
    private List<String> whole;
    private List<String> wholeMd5;
    private List<String> wholeFileName;

    private List<String> roof;
    private List<String> roofMd5;
    private List<String> roofFileName;

    private List<String> wall;
    private List<String> wallMd5;
    private List<String> wallFileName;

    private String authenticRightName; //经营权人名称
    private String authenticRightAddress; //经营权人地址

    /**
     * Accessors for the two right-holder fields are declared ahead of the rest but behave like all
     * the others: they store and return the field as is.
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
     * From here on, each getter/setter pair maps straight onto one field; none validates or
     * normalizes, so null strings and out-of-range numbers pass straight through.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public double getArea() {
        return area;
    }

    /**
     * Accepts any double, including negative values and NaN, since no check is done before
     * storing.
     */
    public void setArea(double area) {
        this.area = area;
    }

    public int getLossCount() {
        return lossCount;
    }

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

    /**
     * The identification number is stored exactly as passed in; no format or length check happens
     * here.
     */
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

    public String getOpeningBank() {
        return openingBank;
    }

    public void setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    /**
     * The account string is kept verbatim, so any spaces or separators in the input remain part of
     * the stored value.
     */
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this entity, and in any other holder of the same list.
     */
    public List<String> getWhole() {
        return whole;
    }

    /**
     * Stores the caller's list reference directly; later changes to that list through the caller's
     * reference also change this entity's photos.
     */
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
     * Roof lists behave like the whole-photo lists: live references in and out, with no checks
     * that the three roof lists match.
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

    /**
     * Wall lists follow the same live-reference pattern, so sharing one list object between two
     * entities links their photo data.
     */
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

    public void setWallFileName(List<String> wallFileName) {
        this.wallFileName = wallFileName;
    }

    /**
     * Prints every field, including the identification number, bank account and all image
     * references, in declaration order; null strings appear as null inside quotes, and lists use
     * their own toString.
     */
    @Override
    public String toString() {
        // Built by plain string concatenation, so a null list prints as null, and an empty list
        // prints as [].
        return "HouseTaskInfoEntity{" +
                "id=" + id +
                ", divisionCode='" + divisionCode + '\'' +
                ", address='" + address + '\'' +
                ", layer=" + layer +
                ", structure='" + structure + '\'' +
                ", area=" + area +
                ", lossCount=" + lossCount +
                ", lossArea=" + lossArea +
                ", lossType='" + lossType + '\'' +
                ", lossTypeId=" + lossTypeId +
                ", customerName='" + customerName + '\'' +
                ", identificationNumber='" + identificationNumber + '\'' +
                ", idPeriodStart=" + idPeriodStart +
                ", idPeriodValidity=" + idPeriodValidity +
                ", idImagePositive='" + idImagePositive + '\'' +
                ", idImagePositiveMd5='" + idImagePositiveMd5 + '\'' +
                ", idImageBack='" + idImageBack + '\'' +
                ", idImageBackMd5='" + idImageBackMd5 + '\'' +
                ", openingBank='" + openingBank + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                ", bankImagePositive='" + bankImagePositive + '\'' +
                ", bankImagePositiveMd5='" + bankImagePositiveMd5 + '\'' +
                ", bankImageBack='" + bankImageBack + '\'' +
                ", bankImageBackMd5='" + bankImageBackMd5 + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", status=" + status +
                ", geometry='" + geometry + '\'' +
                ", whole=" + whole +
                ", wholeMd5=" + wholeMd5 +
                ", wholeFileName=" + wholeFileName +
                ", roof=" + roof +
                ", roofMd5=" + roofMd5 +
                ", roofFileName=" + roofFileName +
                ", wall=" + wall +
                ", wallMd5=" + wallMd5 +
                ", wallFileName=" + wallFileName +
                '}';
    }
}
