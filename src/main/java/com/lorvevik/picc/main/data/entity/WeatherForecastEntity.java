/*
 * Mirrors the daily forecast response: a status code and a list with one entry per day. The list
 * is null when the body lacks it, and its order is whatever the body sends.
 */
package com.lorvevik.picc.main.data.entity;

import java.util.List;

/**
 * Wire shape of disasters/weather/cnweatherforecast: one entry per day.
 */
public class WeatherForecastEntity {

    private int code;
    /**
     * Data is a list of days rather than a single object.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The date stays a string; nothing here parses it.
         */
        private String date;
        private String weatherDescription;
        /**
         * A string, like windSpeed, so it is shown as sent.
         */
        private String windDirection;
        /**
         * A string, not a number, so it cannot be used in arithmetic without parsing.
         */
        private String windSpeed;
        /**
         * tmax and tmin are doubles that read as 0.0 when absent, which is indistinguishable from
         * a real zero.
         */
        private double tmax;
        private double tmin;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getWeatherDescription() {
            return weatherDescription;
        }

        public void setWeatherDescription(String weatherDescription) {
            this.weatherDescription = weatherDescription;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public void setWindDirection(String windDirection) {
            this.windDirection = windDirection;
        }

        public String getWindSpeed() {
            return windSpeed;
        }

        public void setWindSpeed(String windSpeed) {
            this.windSpeed = windSpeed;
        }

        public double getTmax() {
            return tmax;
        }

        public void setTmax(double tmax) {
            this.tmax = tmax;
        }

        public double getTmin() {
            return tmin;
        }

        public void setTmin(double tmin) {
            this.tmin = tmin;
        }
    }
}
