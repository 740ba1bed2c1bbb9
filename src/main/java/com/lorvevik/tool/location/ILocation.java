package com.lorvevik.tool.location;

/**
 * 一次定位结果
 */
public interface ILocation {

    /**
     * Coordinates as MapLocationOperation delivers them: GCJ-02, or the Transform's output.
     */
    double getLatitude();

    double getLongitude();

    /** 精度, 米 */
    float getAccuracy();

    /** 海拔, 米 */
    double getAltitude();

    /** 速度, 米/秒 */
    float getSpeed();

    /** 定位时间, 毫秒 */
    long getTime();

    /** 参与定位的卫星数 (0 if unknown) */
    int getSatellites();

    /** 地址, "" when unknown */
    String getAddress();

    String getProvince();

    String getDistrict();

    String getStreet();
}
