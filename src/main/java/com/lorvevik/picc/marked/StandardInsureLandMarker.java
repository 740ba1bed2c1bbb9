/*
 * Draws standard insured plots on an ArcGIS map view. The constructor creates one static-mode
 * graphics overlay and attaches it to the map. Each call to setStandardInsureLandEntity adds a
 * filled polygon per plot and, when possible, a text label showing its area. clear() empties that
 * overlay, which stays attached for later calls.
 */
package com.lorvevik.picc.marked;

import android.graphics.Color;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.lorvevik.picc.marked.data.bean.StandardInsureLandEntity;
import com.lorvevik.tool.NumberFormatUtil;

import java.util.List;

/**
 * 说明：展示标准投保地块工具类
 */

public class StandardInsureLandMarker {

    /**
     * Map passed to the constructor; used only there, to attach the overlay.
     */
    private MapView          mMap;
    /**
     * Holds every fill and label graphic this class creates, so clear() removes them together.
     */
    private GraphicsOverlay  mGraphicOverlay;

    /**
     * Throws IllegalArgumentException for a null map, so later calls can assume the overlay exists
     * and is on the map.
     */
    public StandardInsureLandMarker(MapView map){
        this.mMap = map;
        if (map == null ) {
            throw new IllegalArgumentException("parameters can not be empty");
        }
        mGraphicOverlay = new GraphicsOverlay(GraphicsOverlay.RenderingMode.STATIC);
        mMap.getGraphicsOverlays().add(mGraphicOverlay);
    }

    /**
     * Adds graphics without removing earlier ones, so calling it twice with the same list draws
     * each plot twice unless clear() runs in between. A null or empty list adds nothing. A plot
     * with a null geometry gets neither fill nor label.
     */
    public void setStandardInsureLandEntity(List<StandardInsureLandEntity> dataBeanList) {
        if (dataBeanList != null && dataBeanList.size() > 0) {
            for (int i = 0; i < dataBeanList.size(); i++) {
                StandardInsureLandEntity entity = dataBeanList.get(i);
                Geometry geometry = entity.getGeometry();
                if (geometry != null) {
                    SimpleLineSymbol lineSymbol = new SimpleLineSymbol((SimpleLineSymbol.Style.SOLID), Color.parseColor("#f0887d"), 1.5f);
                    SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#99f0887d"), lineSymbol);
                    Graphic fillGraphic = new Graphic(geometry, fillSymbol);
                    mGraphicOverlay.getGraphics().add(fillGraphic);

                    double area = entity.getMeasuringArea();
                    // A label needs a positive area and nonzero latitude and longitude; a plot
                    // with area 0 is still filled but unlabeled.
                    if (area > 0 && entity.getLatitude() != 0 && entity.getLongitude() != 0) {
                        TextSymbol textSymbol = new TextSymbol();
                        textSymbol.setSize(12);
                        textSymbol.setColor(Color.WHITE);
                        String areaString = NumberFormatUtil.doubleRemoveEndZero(String.valueOf(area));
                        textSymbol.setText(areaString);
                        // The label point takes longitude as x and latitude as y, in spatial
                        // reference 4490.
                        Point pointCenter = new Point(entity.getLongitude(), entity.getLatitude(), SpatialReference.create(4490));
                        Graphic textGraphic = new Graphic(pointCenter, textSymbol);
                        mGraphicOverlay.getGraphics().add(textGraphic);
                    }
                }
            }
        }
    }

    public void clear() {
        mGraphicOverlay.getGraphics().clear();
    }
}
