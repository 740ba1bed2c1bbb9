/*
 * Reply listing the dates that have farmed tasks. It is nested as data.dates, with the overall
 * count at the data level.
 */
package com.lorvevik.picc.farmed.list.data.entity;

import java.util.List;

/**
 * 有养殖业查勘任务的日期列表：count 为任务总数，dates 为各日期（毫秒）及当日任务数
 */
public class FarmedTimeNetEntity {

    private int code;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int count;
        private List<DatesBean> dates;

        public int getCount() {
            return count;
        }

        public List<DatesBean> getDates() {
            return dates;
        }

        public static class DatesBean {

            /**
             * long because millisecond values exceed int range.
             */
            private long date;
            private int count;

            public long getDate() {
                return date;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
