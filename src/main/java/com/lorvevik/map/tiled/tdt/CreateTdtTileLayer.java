/*
 * Builds Tianditu WMTS tile layers on the geographic CGCS2000 grid and converts between map scale
 * and zoom level. Each layer gets levels 1 to 20, each halving the resolution and scale of the one
 * before, with 256-pixel tiles anchored at longitude -180, latitude 90. The URL template takes the
 * service layer name and leaves the tile placeholders for WebTiledLayer.
 */
package com.lorvevik.map.tiled.tdt;

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.WebTiledLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 创建天地图(CGCS2000, wkid 4490)切片图层，以及比例尺与缩放等级的换算
 * 第 n 级的比例尺为第 0 级的 1/2^n(96 dpi)
 */
public class CreateTdtTileLayer {

    /**
     * 第 0 级比例尺
     */
    private static final double SCALE_LEVEL_0 = 5.916587109091312E8;
    /**
     * 第 0 级分辨率(度/像素)：256 像素覆盖 360 度
     */
    private static final double RESOLUTION_LEVEL_0 = 1.40625;
    private static final int MIN_LEVEL = 1;
    private static final int MAX_LEVEL = 20;
    /**
     * %1$s appears twice and both get the layer name: "vec" yields vec_c/wmts and LAYER=vec, while
     * {subDomain}, {level}, {row} and {col} are left for the layer to fill per tile.
     */
    private static final String URL = "http://{subDomain}.tianditu.gov.cn/%1$s_c/wmts?SERVICE=WMTS&REQUEST=GetTile"
            + "&VERSION=1.0.0&LAYER=%1$s&STYLE=default&TILEMATRIXSET=c&FORMAT=tiles"
            + "&TILEMATRIX={level}&TILEROW={row}&TILECOL={col}";
    private static final List<String> SUB_DOMAINS = Arrays.asList("t0", "t1", "t2", "t3", "t4", "t5", "t6", "t7");

    /**
     * 天地图切片图层
     */
    public WebTiledLayer createTianDiTuTiledLayer(TdtLayerType type) {
        SpatialReference spatialReference = SpatialReference.create(4490);
        List<LevelOfDetail> levels = new ArrayList<>();
        for (int level = MIN_LEVEL; level <= MAX_LEVEL; level++) {
            // Level 1 example: resolution 1.40625 / 2 = 0.703125 degrees per pixel, and the scale
            // is half the level-0 scale.
            levels.add(new LevelOfDetail(level, RESOLUTION_LEVEL_0 / Math.pow(2, level), getScaleByLevel(level)));
        }
        TileInfo tileInfo = new TileInfo(96, TileInfo.ImageFormat.PNG24, levels,
                new Point(-180, 90, spatialReference), spatialReference, 256, 256);
        // The extent covers the whole globe in degrees.
        Envelope fullExtent = new Envelope(-180, -90, 180, 90, spatialReference);
        return new WebTiledLayer(String.format(URL, type.getLayerName()), SUB_DOMAINS, tileInfo, fullExtent);
    }

    /**
     * 高清注记图层，与其它天地图图层使用同样的切片
     */
    public WebTiledLayer createHdAnnotationTiledLayer(TdtLayerType type) {
        return createTianDiTuTiledLayer(type);
    }

    public static double getScaleByLevel(int level) {
        return SCALE_LEVEL_0 / Math.pow(2, level);
    }

    /**
     * 最接近该比例尺的缩放等级
     */
    public static int getLevelByScale(double scale) {
        // Rounds the fractional zoom to the nearest level: 10.4 gives 10, 10.5 gives 11.
        return (int) Math.round(getZoomByScale(scale));
    }

    public static double getZoomByScale(double scale) {
        // Base-2 logarithm of the scale ratio: the level-0 scale divided by 1024 gives zoom 10.
        // scale must be positive to give a meaningful zoom.
        return Math.log(SCALE_LEVEL_0 / scale) / Math.log(2);
    }

    public static double getScaleByZoom(double zoom) {
        return SCALE_LEVEL_0 / Math.pow(2, zoom);
    }
}
