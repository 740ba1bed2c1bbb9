/*
 * Serializable value object for one house picked on the map, so the whole object can travel as a
 * single serialized extra between screens. Each field is written and read only through its own
 * setter and getter pair, with no validation, defaults or derived values.
 */
package com.lorvevik.picc.house.entry.data.entity;

import java.io.Serializable;

/**
 * 地图上选中的房屋信息，带到新建房屋查勘页（extra "house_info"）。
 * geometry 为房屋轮廓的 Esri JSON，code 为村级区划编码。
 */
public class HouseInfoEntity implements Serializable {

    /**
     * Kept as text rather than a number, so any unit or formatting that came with the value passes
     * through unchanged.
     */
    private String area;
    private String floor;
    private String structure;
    private String address;
    private String authenticRightAddress;
    private String name;
    private String geometry;
    /**
     * A primitive long, so an object whose code was never set reads back 0 rather than null; an
     * unset code and a real zero cannot be told apart.
     */
    private long code;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }
}
