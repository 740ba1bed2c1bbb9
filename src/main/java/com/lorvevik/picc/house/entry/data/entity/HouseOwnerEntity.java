/*
 * Holds only the owner's name, stored and returned exactly as given, with no checks.
 */
package com.lorvevik.picc.house.entry.data.entity;

/**
 * 房屋权利人（房主）
 */
public class HouseOwnerEntity {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
