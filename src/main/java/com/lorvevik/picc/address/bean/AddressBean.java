/*
 * Keeps one picked division in a flat, Serializable form, so it can travel in an Intent extra such
 * as "intentResultAddressBean", which AppMapEnterActivity reads. Names for every level sit beside
 * the numeric code and level, with centre and extent held as plain doubles. The class only stores
 * values; it derives no field from another and checks none.
 */
package com.lorvevik.picc.address.bean;

import java.io.Serializable;

/**
 * A chosen administrative division: its code and level (0 province .. 4 village), names, centre and extent.
 */
public class AddressBean implements Serializable {

    /**
     * Held as long, so a code above the int maximum of 2147483647 fits; AppMapEnterActivity passes
     * it on as text through String.valueOf.
     */
    private long code;
    /**
     * AppMapEnterActivity turns this into text for setFilterArea, so level 2 becomes "2".
     */
    private int level;
    /**
     * showName and fullName are set separately; nothing here builds one from the level names.
     */
    private String showName;
    private String fullName;
    private String province;
    private String city;
    private String district;
    private String town;
    private String village;
    /**
     * Coordinates default to 0.0 when never set, so a bean built without them points at 0,0.
     */
    private double latitude;
    private double longitude;
    private double extentXMin;
    private double extentXMax;
    private double extentYMin;
    private double extentYMax;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getExtentXMin() {
        return extentXMin;
    }

    public void setExtentXMin(double extentXMin) {
        this.extentXMin = extentXMin;
    }

    public double getExtentXMax() {
        return extentXMax;
    }

    public void setExtentXMax(double extentXMax) {
        this.extentXMax = extentXMax;
    }

    public double getExtentYMin() {
        return extentYMin;
    }

    public void setExtentYMin(double extentYMin) {
        this.extentYMin = extentYMin;
    }

    public double getExtentYMax() {
        return extentYMax;
    }

    public void setExtentYMax(double extentYMax) {
        this.extentYMax = extentYMax;
    }
}
