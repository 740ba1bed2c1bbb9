package com.lorvevik.picc.address.bean;

import java.util.List;

/**
 * Wire shape of commons/division/findPreLevelByLevelCode: the chosen division with its parents
 * (select) and every level's list of divisions (all).
 */
public class AddressAllNetEntity {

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

        public static class SelectBean {

            private ProvinceBean province;
            private CityBean city;
            private CountyBean county;
            private TownBean town;
            private VillageBean village;

            public ProvinceBean getProvince() {
                return province;
            }

            public void setProvince(ProvinceBean province) {
                this.province = province;
            }

            public CityBean getCity() {
                return city;
            }

            public void setCity(CityBean city) {
                this.city = city;
            }

            public CountyBean getCounty() {
                return county;
            }

            public void setCounty(CountyBean county) {
                this.county = county;
            }

            public TownBean getTown() {
                return town;
            }

            public void setTown(TownBean town) {
                this.town = town;
            }

            public VillageBean getVillage() {
                return village;
            }

            public void setVillage(VillageBean village) {
                this.village = village;
            }

            public static class ProvinceBean {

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

            public static class CityBean {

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

            public static class CountyBean {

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

            public static class TownBean {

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

            public static class VillageBean {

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
        }

        public static class AllBean {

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

            public static class ProvincesBean {

                private int id;
                private long code;
                private int level;
                private String name;
                private double longitude;
                private double latitude;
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

            public static class CitiesBean {

                private int id;
                private long code;
                private int level;
                private String name;
                private double longitude;
                private double latitude;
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

            public static class CountiesBean {

                private int id;
                private long code;
                private int level;
                private String name;
                private double longitude;
                private double latitude;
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

            public static class TownsBean {

                private int id;
                private long code;
                private int level;
                private String name;
                private double longitude;
                private double latitude;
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

            public static class VillagesBean {

                private int id;
                private long code;
                private int level;
                private String name;
                private double longitude;
                private double latitude;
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
    }
}
