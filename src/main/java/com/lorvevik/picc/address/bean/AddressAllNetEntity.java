/*
 * Holds a decoded findPreLevelByLevelCode reply as nested beans. The top level carries a status
 * code and a DataBean, which splits into select, with one NameBean per level from province to
 * village, and all, with one list per level. Every list element type is an empty subclass of
 * DivisionBean, so the five lists share one field set while keeping distinct element types.
 * NameBean and DivisionBean sit at the outer level, where both branches can use them. Getters and
 * setters are the only behaviour, and nothing checks that select and all agree or that any level
 * is present.
 */
package com.lorvevik.picc.address.bean;

import java.util.List;

/**
 * Wire shape of commons/division/findPreLevelByLevelCode: the chosen division with its parents
 * (select) and every level's list of divisions (all).
 */
public class AddressAllNetEntity {

    /**
     * Status code of the reply; this class does not interpret it, so callers decide which values
     * mean success.
     */
    private int code;
    /**
     * Null until set; callers reaching select or all through it have to allow for that.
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

        private SelectBean select;
        private AllBean all;

        public SelectBean getSelect() {
            return select;
        }

        public void setSelect(SelectBean select) {
            this.select = select;
        }

        public AllBean getAll() {
            return all;
        }

        public void setAll(AllBean all) {
            this.all = all;
        }

        /**
         * The chosen division and its parents, one per level.
         */
        public static class SelectBean {

            /**
             * A level the reply omits stays null, since none of these fields starts with an
             * object.
             */
            private NameBean province;
            private NameBean city;
            private NameBean county;
            private NameBean town;
            private NameBean village;

            public NameBean getProvince() {
                return province;
            }

            public void setProvince(NameBean province) {
                this.province = province;
            }

            public NameBean getCity() {
                return city;
            }

            public void setCity(NameBean city) {
                this.city = city;
            }

            public NameBean getCounty() {
                return county;
            }

            public void setCounty(NameBean county) {
                this.county = county;
            }

            public NameBean getTown() {
                return town;
            }

            public void setTown(NameBean town) {
                this.town = town;
            }

            public NameBean getVillage() {
                return village;
            }

            public void setVillage(NameBean village) {
                this.village = village;
            }
        }

        /**
         * Every level's divisions down to the chosen one.
         */
        public static class AllBean {

            /**
             * Nothing here links an element of cities to an element of provinces; each list is
             * kept as it arrives and stays null until set.
             */
            private List<ProvincesBean> provinces;
            private List<CitiesBean> cities;
            private List<CountiesBean> counties;
            private List<TownsBean> towns;
            private List<VillagesBean> villages;

            public List<ProvincesBean> getProvinces() {
                return provinces;
            }

            public void setProvinces(List<ProvincesBean> provinces) {
                this.provinces = provinces;
            }

            public List<CitiesBean> getCities() {
                return cities;
            }

            public void setCities(List<CitiesBean> cities) {
                this.cities = cities;
            }

            public List<CountiesBean> getCounties() {
                return counties;
            }

            public void setCounties(List<CountiesBean> counties) {
                this.counties = counties;
            }

            public List<TownsBean> getTowns() {
                return towns;
            }

            public void setTowns(List<TownsBean> towns) {
                this.towns = towns;
            }

            public List<VillagesBean> getVillages() {
                return villages;
            }

            public void setVillages(List<VillagesBean> villages) {
                this.villages = villages;
            }

            /**
             * Empty subclasses: every field and accessor comes from DivisionBean, so a change
             * there applies to all five levels at once.
             */
            public static class ProvincesBean extends DivisionBean {
            }

            public static class CitiesBean extends DivisionBean {
            }

            public static class CountiesBean extends DivisionBean {
            }

            public static class TownsBean extends DivisionBean {
            }

            public static class VillagesBean extends DivisionBean {
            }
        }
    }

    /**
     * A division in select: its id and name.
     */
    public static class NameBean {

        /**
         * Only id and name, unlike DivisionBean, so select gives no code, level or coordinates for
         * the chosen divisions.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A division in all: code, level, name, centre and extent.
     */
    public static class DivisionBean {

        private int id;
        /**
         * Held as long, so a code larger than 2147483647, the int maximum, still fits.
         */
        private long code;
        /**
         * Level number; AddressBean documents 0 for province up to 4 for village, but nothing here
         * checks the range.
         */
        private int level;
        private String name;
        /**
         * Centre point of the division; a coordinate that is never set reads as 0.0.
         */
        private double longitude;
        private double latitude;
        /**
         * The four extent fields form a bounding box as X and Y ranges; nothing keeps a min at or
         * below its max.
         */
        private double extentXMin;
        private double extentXMax;
        private double extentYMin;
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

        public double getExtentXMax() {
            return extentXMax;
        }

        public void setExtentXMax(double extentXMax) {
            this.extentXMax = extentXMax;
        }

        public double getExtentYMin() {
            return extentYMin;
        }

        public void setExtentYMin(double extentYMin) {
            this.extentYMin = extentYMin;
        }

        public double getExtentYMax() {
            return extentYMax;
        }

        public void setExtentYMax(double extentYMax) {
            this.extentYMax = extentYMax;
        }
    }
}
