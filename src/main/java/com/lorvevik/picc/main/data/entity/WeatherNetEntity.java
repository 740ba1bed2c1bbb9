/*
 * Mirrors the current-weather response: a status code and a single block of conditions. The
 * presenter hands this whole object to the view, so the view reads the block through getData(),
 * which can be null.
 */
package com.lorvevik.picc.main.data.entity;

/**
 * Wire shape of disasters/weather/realtime.
 */
public class WeatherNetEntity {

    private int code;
    /**
     * Null when the body has no data key.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String weatherDescription;
        /**
         * A string, unlike the numeric readings below.
         */
        private String windPower;
        private String windDirection;
        /**
         * A double, so an absent value reads as 0.0.
         */
        private double temperature;
        /**
         * tmin and tmax are doubles, in the same form as in the daily forecast.
         */
        private double tmin;
        private double tmax;
        /**
         * A double that reads as 0.0 when absent.
         */
        private double rh;

        public String getWeatherDescription() {
            return weatherDescription;
        }

        public void setWeatherDescription(String weatherDescription) {
            this.weatherDescription = weatherDescription;
        }

        public String getWindPower() {
            return windPower;
        }

        public void setWindPower(String windPower) {
            this.windPower = windPower;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public void setWindDirection(String windDirection) {
            this.windDirection = windDirection;
        }

        public double getTemperature() {
            return temperature;
        }

        public void setTemperature(double temperature) {
            this.temperature = temperature;
        }

        public double getTmin() {
            return tmin;
        }

        public void setTmin(double tmin) {
            this.tmin = tmin;
        }

        public double getTmax() {
            return tmax;
        }

        public void setTmax(double tmax) {
            this.tmax = tmax;
        }

        public double getRh() {
            return rh;
        }

        public void setRh(double rh) {
            this.rh = rh;
        }
    }
}
