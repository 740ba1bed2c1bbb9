/*
 * Draws one marker on a MapView: a filled, outlined square symbol at a centre point, with the area
 * text centred over it, kept in its own static-rendered GraphicsOverlay. The constructor attaches
 * that overlay to the map. The setters only store colours, size, centre and text, and draw()
 * applies them by replacing every graphic in the overlay. clean() detaches the overlay.
 */
package com.lorvevik.map.overlay;

import android.graphics.Color;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.lorvevik.tool.DensityUtil;

/**
 * <h3>动态圆 </h3>
 */
public class CircleOverlay {

    private GraphicsOverlay mLineGraphicOverlay;
    private MapView mMap;
    /**
     * 填充色
     */
    private String mColor = "#FFFFFFFF";
    /**
     * 外框颜色
     */
    private String mOutColor = "#FFFFFFFF";
    /**
     * 大小
     */
    private float mRadius = 20;

    public void setColor(String color) {
        mColor = color;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    private Point mCenter;
    private OnCheckedOverlayListener mListener;

    /**
     * 判断点击位置是否符合条件
     *
     * @param point Mappoint点
     * @return 是否在范围内
     */
    public boolean isClicked(Point point) {
        // Both points must be set; intersects on two points is true only when they coincide, so
        // the test matches the exact centre point rather than the area of the drawn square.
        if (!(mCenter == null || point == null)) {
            return GeometryEngine.intersects(mCenter, point);
        }
        return false;
    }

    public void setOutColor(String outColor) {
        mOutColor = outColor;
    }

    public void setCenter(Point center) {
        mCenter = center;
    }

    private TextSymbol mTextSymbol;

    private void setAreaTextSymbol() {
        // Rebuilt on every draw so the latest mArea is shown, as 12-point white text centred on
        // the point.
        mTextSymbol = new TextSymbol(12, mArea, Color.WHITE, TextSymbol.HorizontalAlignment.CENTER,
                TextSymbol.VerticalAlignment.MIDDLE);
    }

    public void setOnCheckedOverlayListener(OnCheckedOverlayListener listener) {
        mListener = listener;
    }

    private String mArea;

    public void setArea(String area) {
        mArea = area;
    }

    public String getArea() {
        return mArea;
    }

    public CircleOverlay(MapView mapView) {
        if (mapView == null) {
            throw new IllegalArgumentException("parameters can not be empty");
        }
        mMap = mapView;
        // Each instance adds one more overlay to the map at construction, and it stays there until
        // clean() removes it.
        mLineGraphicOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        mMap.getGraphicsOverlays().add(mLineGraphicOverlay);
    }


    public void draw() {
        // Clearing first makes repeated draw calls replace the marker and label rather than stack
        // copies.
        mLineGraphicOverlay.getGraphics().clear();

        setAreaTextSymbol();
        // mRadius is passed through DensityUtil.dip2px to give the marker size; Color.parseColor
        // throws IllegalArgumentException for a colour string it cannot parse.
        SimpleMarkerSymbol simpleMarkerSymbol =
                new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.SQUARE, Color.parseColor(mColor), DensityUtil.dip2px(mRadius));
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor(mOutColor), 1);
        simpleMarkerSymbol.setOutline(simpleLineSymbol);
        Graphic pointGraphic = new Graphic(mCenter, simpleMarkerSymbol);
        // The label uses the same mCenter as the marker, so the text sits on the square.
        Graphic graphicX = new Graphic(mCenter, mTextSymbol);
        mLineGraphicOverlay.getGraphics().add(pointGraphic);
        mLineGraphicOverlay.getGraphics().add(graphicX);
    }

    public GraphicsOverlay getLineGraphicOverlay() {
        return mLineGraphicOverlay;
    }

    public void clean() {
        // Only detaches the overlay; its graphics and this object's settings remain, and a later
        // draw() does not re-add it to the map.
        mMap.getGraphicsOverlays().remove(mLineGraphicOverlay);
    }
}
