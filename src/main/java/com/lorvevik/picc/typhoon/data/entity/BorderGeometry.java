/*
 * Holds one geometry value as a string, read and written through a getter and setter.
 */
package com.lorvevik.picc.typhoon.data.entity;

public class BorderGeometry {
    private String geometry;

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }
}
