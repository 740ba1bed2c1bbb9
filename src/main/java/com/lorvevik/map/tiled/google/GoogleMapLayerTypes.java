package com.lorvevik.map.tiled.google;

/**
 * 谷歌地图图层类型
 */
public class GoogleMapLayerTypes {

    /**
     * 图像地图
     */
    final static int IMAGE_GOOGLE_MAP = 2;

    /**
     * 矢量地图
     */
    final static int VECTOR_GOOGLE_MAP = 1;

    /**
     * 地形图
     */
    final static int TERRAIN_GOOGLE_MAP = 3;

    /**
     * 地图注记
     */
    final static int ANNOTATION_GOOGLE_MAP = 4;

}
