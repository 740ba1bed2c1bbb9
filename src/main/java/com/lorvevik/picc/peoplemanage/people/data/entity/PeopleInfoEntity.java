/*
 * Holds one household row for the people list as a plain mutable bean with no logic. Every field
 * is read and written through its own getter and setter, and nothing checks or converts a value.
 * Its seven fields have the same names and types as PeopleInfoNetEntity.DataBean.CustomersBean, so
 * a row can be filled by copying each field across one for one.
 */
package com.lorvevik.picc.peoplemanage.people.data.entity;

/**
 * 农户列表的一行；name 为负责人，createdAt 为秒。
 */
public class PeopleInfoEntity {

    private int id;
    private String customerName;
    /**
     * Stored as received; no rounding or unit change happens here.
     */
    private double landArea;
    private String address;
    private String villageName;
    private String name;
    private int createdAt;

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

    public double getLandArea() {
        return landArea;
    }

    public void setLandArea(double landArea) {
        this.landArea = landArea;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }
}
