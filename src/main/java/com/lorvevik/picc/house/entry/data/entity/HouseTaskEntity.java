/*
 * Mutable row model for the survey task list, one instance per row. Its nine fields match
 * HouseTaskNetEntity.DataBean one for one, and none are checked or derived.
 */
package com.lorvevik.picc.house.entry.data.entity;

/**
 * 房屋查勘列表的一行。status：0 查勘中，1 已查勘；createdAt 为秒。
 */
public class HouseTaskEntity {

    /**
     * Task key as an int, so a row without an id reads 0 rather than null.
     */
    private int id;
    private String customerName;
    private int lossCount;
    private String lossType;
    /**
     * Held in an int, so multiply by 1000L before using it as milliseconds; the int product
     * overflows, for example 1,700,000,000 * 1000.
     */
    private int createdAt;
    private String surveyor;
    private String villageName;
    private String address;
    /**
     * Only 0 and 1 have a stated meaning; any other value is stored unchecked.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getLossCount() {
        return lossCount;
    }

    public void setLossCount(int lossCount) {
        this.lossCount = lossCount;
    }

    public String getLossType() {
        return lossType;
    }

    public void setLossType(String lossType) {
        this.lossType = lossType;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public String getSurveyor() {
        return surveyor;
    }

    public void setSurveyor(String surveyor) {
        this.surveyor = surveyor;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
