/*
 * A plain mutable holder for one position fix: latitude, longitude and a time. The fields default
 * to 0 until set, so an unset fix reads as 0, 0 at time 0.
 */
package com.lorvevik.picc.keepalive.entity;

/**
 * 轨迹定位点：UpPointService 每次定位后通过 EventBus 发出，time 为毫秒时间戳。
 */
public class LocationEntity {

    private double latitude;
    private double longitude;
    private long time;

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
