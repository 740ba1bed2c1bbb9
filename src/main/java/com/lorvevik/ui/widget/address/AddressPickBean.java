/*
 * Plain data holder for a five-level address picker, with one AddressItemBean each for province,
 * city, district, town and village. Every getter returns exactly what its setter stored, with no
 * checks or copies, and every field is null until set.
 */
package com.lorvevik.ui.widget.address;

import java.util.List;

/**
 * 地址选择器的数据：省、市、区县、镇、村五级，每级一个列表。
 */
public class AddressPickBean {

    private AddressItemBean province;
    private AddressItemBean city;
    private AddressItemBean district;
    private AddressItemBean town;
    private AddressItemBean village;

    public AddressItemBean getProvince() {
        return province;
    }

    public void setProvince(AddressItemBean province) {
        this.province = province;
    }

    public AddressItemBean getCity() {
        return city;
    }

    public void setCity(AddressItemBean city) {
        this.city = city;
    }

    public AddressItemBean getDistrict() {
        return district;
    }

    public void setDistrict(AddressItemBean district) {
        this.district = district;
    }

    public AddressItemBean getTown() {
        return town;
    }

    public void setTown(AddressItemBean town) {
        this.town = town;
    }

    public AddressItemBean getVillage() {
        return village;
    }

    public void setVillage(AddressItemBean village) {
        this.village = village;
    }

    /**
     * Wraps one level's list of entries; getData returns the stored list itself, so changes a
     * caller makes to it show up here, and it is null until set.
     */
    public static class AddressItemBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One address entry: an int id, a long code, an int level, a name, a longitude and
         * latitude pair, and four extent values. All of them are stored as given.
         */
        public static class DataBean {
            private int id;
            private long code;
            private int level;
            private String name;
            /**
             * The coordinate and extent fields default to 0.0, so an unset value cannot be told
             * apart from a real zero.
             */
            private double longitude;
            private double latitude;
            private double extentXMin;
            private double extentYMin;
            private double extentXMax;
            private double extentYMax;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getCode() {
                return code;
            }

            public void setCode(long code) {
                this.code = code;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getExtentXMin() {
                return extentXMin;
            }

            public void setExtentXMin(double extentXMin) {
                this.extentXMin = extentXMin;
            }

            public double getExtentYMin() {
                return extentYMin;
            }

            public void setExtentYMin(double extentYMin) {
                this.extentYMin = extentYMin;
            }

            public double getExtentXMax() {
                return extentXMax;
            }

            public void setExtentXMax(double extentXMax) {
                this.extentXMax = extentXMax;
            }

            public double getExtentYMax() {
                return extentYMax;
            }

            public void setExtentYMax(double extentYMax) {
                this.extentYMax = extentYMax;
            }
        }
    }
}
