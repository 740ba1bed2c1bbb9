/*
 * Maps each Tianditu layer kind to the layer name that CreateTdtTileLayer puts into the WMTS
 * request URL.
 */
package com.lorvevik.map.tiled.tdt;

/**
 * 天地图图层类型(CGCS2000 经纬度切片，即天地图的 "c" 切片)
 */
public enum TdtLayerType {
    /**
     * 高清注记
     */
    HD_ANNOTATION_CHINESE_2000("cia"),
    /**
     * 影像
     */
    TIANDITU_IMAGE_2000("img"),
    /**
     * 影像注记
     */
    TIANDITU_IMAGE_ANNOTATION_CHINESE_2000("cia"),
    /**
     * 矢量
     */
    TIANDITU_VECTOR_2000("vec"),
    /**
     * 矢量注记
     */
    TIANDITU_VECTOR_ANNOTATION_CHINESE_2000("cva");

    /**
     * 天地图服务的图层名
     */
    private final String mLayerName;

    /**
     * Both the high-definition and the image annotation constants carry cia, so they request the
     * same tiles.
     */
    TdtLayerType(String layerName) {
        mLayerName = layerName;
    }

    public String getLayerName() {
        return mLayerName;
    }
}
