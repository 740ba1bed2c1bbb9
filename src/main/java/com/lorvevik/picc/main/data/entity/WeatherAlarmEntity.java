/*
 * Mirrors the weather-alarm response, keeping only its status code.
 */
package com.lorvevik.picc.main.data.entity;

/**
 * Wire shape of disasters/weather/alarm.
 */
public class WeatherAlarmEntity {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
