/*
 * Draws a list of geometries on one static graphics overlay, each with an outline, a fill and an
 * area label, and tests whether a map point hits any of them. Geometries are collected through the
 * setGeometry overloads. Symbols and a shared area text may be set beforehand, and draw then adds
 * graphics for the whole list.
 */
package com.lorvevik.map.overlay;

import android.graphics.Color;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.lorvevik.map.GeometryUtil;

import java.util.ArrayList;
import java.util.List;

public class PolygonOverlay {
    private MapView mMap;

    private GraphicsOverlay mLineGraphicOverlay;
    private SimpleLineSymbol mLineSymbol;
    private SimpleFillSymbol mFillSymbol;
    private TextSymbol mTextSymbol;
    private String mArea;

    private Geometry mGeometry;
    private List<Geometry> mGeometries = new ArrayList<>();

    private OnCheckedOverlayListener listener;

    public PolygonOverlay(MapView map) {
        if (map == null) {
            throw new IllegalArgumentException("parameters can not be empty");
        }
        mMap = map;
        mLineGraphicOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        mMap.getGraphicsOverlays().add(mLineGraphicOverlay);

        // Default symbols are a white outline of width 2 and a fill whose black color is replaced
        // by white at alpha 100 of 255, which makes the fill translucent.
        mLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.WHITE, 2.0F);
        mFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.BLACK, null);
        mFillSymbol.setColor(Color.argb(100, 255, 255, 255));

    }


    /**
     * Symbol setters only affect graphics made by later draw calls.
     */
    public void setLineSymbol(SimpleLineSymbol mLineSymbol) {
        this.mLineSymbol = mLineSymbol;
    }

    public void setFillSymbol(SimpleFillSymbol mFillSymbol) {
        this.mFillSymbol = mFillSymbol;
    }


    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    public void setLineSymbolColor(String retailLandBeGeneratedColor) {
        this.mLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID
                , Color.parseColor(retailLandBeGeneratedColor), 2.0F);
    }

    public void setFillSymbolColor(String retailLandBeGeneratedColor) {
        this.mFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID,
                Color.parseColor(retailLandBeGeneratedColor), null);
    }

    /**
     * Tests mGeometry and every geometry in the list.
     */
    public boolean isClicked(Point point) {
        if (point == null) {
            return false;
        }
        if (mGeometry != null && GeometryEngine.intersects(mGeometry, point)) {
            return true;
        }
        // Null entries are skipped; a point inside or on the boundary of any listed geometry
        // counts as a hit.
        for (Geometry geometry : mGeometries) {
            if (geometry != null && GeometryEngine.intersects(geometry, point)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends to the current list, so repeated calls accumulate geometries.
     */
    public void setGeometry(Geometry geometry) {
        mGeometries.add(geometry);
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes and later single-geometry
     * setGeometry calls affect the same list; it must not be null when draw or isClicked runs.
     */
    public void setGeometry(List<Geometry> geometry) {
        mGeometries = geometry;
    }

    /**
     * A zero value such as "0" or "0.0" is ignored and the previous area is kept; text that
     * Double.parseDouble cannot read throws NumberFormatException.
     */
    public void setArea(String area) {
        if (Double.parseDouble(area) != 0) {
            this.mArea = area;
        }
    }

    /**
     * 设置面积的属性
     *
     * @param geometry 用于计算面积的图形
     */
    private void setAreaTextSymbol(Geometry geometry) {
        // Computed from this geometry when no area is set.
        if (mArea == null) {
            this.mArea = GeometryUtil.getArea(geometry).toEngineeringString();
        }
        // A new symbol is built on each call, so each label graphic keeps the area it was built
        // with.
        mTextSymbol = new TextSymbol(16, mArea + "亩", Color.BLACK,
                TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
        mTextSymbol.setHaloColor(Color.WHITE);
        mTextSymbol.setHaloWidth(1);
    }

    public void setOnCheckedOverlayListener(OnCheckedOverlayListener listener) {
        this.listener = listener;
    }

    public String getArea() {
        return mArea;
    }


    public void draw() {
        // An area set by the caller labels every geometry; without one, each gets its own, and
        // getArea returns the last one's.
        String givenArea = mArea;
        for (Geometry geometry : mGeometries) {
            // Restoring the caller's value on each pass stops the first computed area from
            // labeling every later geometry.
            mArea = givenArea;
            setAreaTextSymbol(geometry);
            // 绘制农田信息
            Graphic graphic = new Graphic(geometry, mLineSymbol);

            Graphic polygonGraphic = new Graphic(geometry, mFillSymbol);

            Graphic textgraphic = new Graphic(geometry, mTextSymbol);

            // Graphics are only added here, never cleared, so calling draw twice shows each
            // geometry twice.
            mLineGraphicOverlay.getGraphics().add(graphic);
            mLineGraphicOverlay.getGraphics().add(polygonGraphic);
            mLineGraphicOverlay.getGraphics().add(textgraphic);
        }
    }

    /**
     * 获取线图层
     *
     * @return GraphicsOverlay
     */
    public GraphicsOverlay getLineGraphicOverlay() {
        return mLineGraphicOverlay;
    }


    /**
     * 清除已有的农田覆盖物
     */
    public void clean() {
        // Detaches the overlay; the geometry list and the area are kept.
        mMap.getGraphicsOverlays().remove(mLineGraphicOverlay);
    }
}
