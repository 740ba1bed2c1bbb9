/*
 * Mirrors the minute-by-minute precipitation forecast: a status code and a block with an update
 * time and a list of per-minute entries. The block and the list can each be null when missing from
 * the body.
 */
package com.lorvevik.picc.main.data.entity;

import java.util.List;

/**
 * Wire shape of disasters/weather/forecast: precipitation by minute.
 */
public class RainEntity {

    private int code;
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

        /**
         * A long, 0 when absent.
         */
        private long updatedAt;
        /**
         * Null when absent; the order of entries is whatever the body sends.
         */
        private List<MinutelyBean> minutely;

        public long getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }

        public List<MinutelyBean> getMinutely() {
            return minutely;
        }

        public void setMinutely(List<MinutelyBean> minutely) {
            this.minutely = minutely;
        }

        public static class MinutelyBean {

            /**
             * A double, so an absent value reads as 0.0, which cannot be told apart from no rain.
             */
            private double precipitation;
            /**
             * Kept as a string; nothing here parses it.
             */
            private String date;

            public double getPrecipitation() {
                return precipitation;
            }

            public void setPrecipitation(double precipitation) {
                this.precipitation = precipitation;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }
    }
}
