/*
 * Lets the user draw one farmland polygon on a MapView by tapping vertices. It shows vertex
 * markers, an outline with fill and an area label on three graphics overlays that it adds to the
 * map view. startDrawFarmland installs a tap listener that appends the tapped map point to
 * mPointCollection, but only in the DRAWING_FARMLAND state, and revoke drops a vertex. Both
 * rebuild mPolygon from the collected points, clear the cached area and call draw, which redraws
 * everything from mPolygon. setState switches between drawing and completed display, and
 * cleanFarmland detaches the overlays and resets the polygon.
 */
package com.lorvevik.map.overlay;

import android.graphics.Color;
import android.view.MotionEvent;

import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.ImmutablePartCollection;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.lorvevik.map.BaseMapViewOnTouchListener;
import com.lorvevik.map.GeometryUtil;

public class DrawFarmland {

    /**
     * Called by revoke when no vertex is left to remove, so the owner can discard this farmland.
     */
    interface CallBackRevoke {
        void removePointNull();
    }

    private SimpleMarkerSymbol mPointSymbol = null;
    private SimpleLineSymbol mLineSymbol = null;
    private FarmlandState mType = FarmlandState.DEFAULT;
    private FromType mFromType = FromType.LOCATION;

    private GraphicsOverlay mPointGraphicOverlay;
    private GraphicsOverlay mLineGraphicOverlay;
    private GraphicsOverlay mTextGraphicsOverlay;

    private PointCollection mPointCollection;
    private Polygon mPolygon;
    private MapView mMapView;
    /**
     * Area text used for the label; null means drawText must compute it from mPolygon.
     */
    private String mArea;
    private SimpleFillSymbol mFillSymbol = null;

    public DrawFarmland(MapView mapView) {
        if (mapView == null) {
            throw new IllegalArgumentException("参数不能为空");
        }
        mMapView = mapView;

        mPointCollection = new PointCollection(mapView.getSpatialReference());

        mPolygon = new PolygonBuilder(mapView.getSpatialReference()).toGeometry();

        mPointGraphicOverlay = new GraphicsOverlay();
        mLineGraphicOverlay = new GraphicsOverlay();
        mTextGraphicsOverlay = new GraphicsOverlay();
        mMapView.getGraphicsOverlays().add(mPointGraphicOverlay);
        mMapView.getGraphicsOverlays().add(mLineGraphicOverlay);
        mMapView.getGraphicsOverlays().add(mTextGraphicsOverlay);

        mFromType = FromType.LOCATION;
        // Markers are white circles of size 20; outline and fill colors stay at the symbols'
        // defaults until setLandColor is called or the symbols are replaced.
        mPointSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.WHITE,
                20);
        mLineSymbol = new SimpleLineSymbol();
        mFillSymbol = new SimpleFillSymbol();
        mLineSymbol.setStyle(SimpleLineSymbol.Style.SOLID);
        mLineSymbol.setWidth(2);
        mFillSymbol.setStyle(SimpleFillSymbol.Style.SOLID);
    }


    /**
     * Both strings go through Color.parseColor, which throws IllegalArgumentException when it
     * cannot parse one.
     */
    public void setLandColor(String polygonColor, String polygonFillColor) {
        //农田颜色
        mLineSymbol.setColor(Color.parseColor(polygonColor));
        //农田填充颜色
        mFillSymbol.setColor(Color.parseColor(polygonFillColor));
    }

    private void setType(FarmlandState type) {
        this.mType = type;
    }

    public void setFromType(FromType fromType) {
        this.mFromType = fromType;
    }

    public void startDrawFarmland() {
        // Replaces any touch listener already on the map view; taps outside the DRAWING_FARMLAND
        // state reach the base listener without adding a vertex.
        mMapView.setOnTouchListener(new BaseMapViewOnTouchListener(mMapView.getContext(), mMapView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                android.graphics.Point screenPoint = new android.graphics.Point(Math.round(e.getX()),
                        Math.round(e.getY()));
                Point mapPoint = mMapView.screenToLocation(screenPoint);
                if (mType.equals(FarmlandState.DRAWING_FARMLAND)) {
                    mPointCollection.add(mapPoint);
                    // Rebuilding from the whole collection and clearing mArea makes drawText label
                    // the new shape rather than the previous one.
                    mPolygon = new PolygonBuilder(mPointCollection).toGeometry();
                    mArea = null;
                    draw();
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

        });
    }


    /**
     * Undo for the last tap. With no vertices it only notifies the callback, if one is given, and
     * redraws nothing; otherwise it removes the point read from the last index, rebuilds the
     * polygon and forces the area to be recomputed.
     */
    public void revoke(CallBackRevoke callBackRevoke) {
        if (mPointCollection.size() <= 0) {
            if (callBackRevoke != null) {
                callBackRevoke.removePointNull();
            }
            return;
        }
        mPointCollection.remove(mPointCollection.get(mPointCollection.size() - 1));
        mPolygon = new PolygonBuilder(mPointCollection).toGeometry();
        mArea = null;
        draw();
    }

    private void draw() {
        // Text is cleared first because drawText only adds a label and may return early, so a
        // non-positive area leaves no stale label behind.
        cleanText();
        if (!mType.equals(FarmlandState.COMPLETE_FARMLAND)) {
            drawPoint();
        } else {
            cleanPoint();
        }
        drawText();
        drawPolygon();
    }

    /**
     * One marker per vertex of every part; clearing first makes removed vertices lose their
     * markers.
     */
    private void drawPoint() {
        mPointGraphicOverlay.getGraphics().clear();
        // 绘制标记点
        // 得到每个部分的点，可绘制，也可保存
        ImmutablePartCollection parts = mPolygon.getParts();
        for (int i = 0; i < parts.size(); i++) {
            ImmutablePart immutablePart = parts.get(i);
            Iterable<Point> pointIterable = immutablePart.getPoints();
            for (Point point : pointIterable) {
                Graphic pointGraphic = new Graphic(point, mPointSymbol);
                mPointGraphicOverlay.getGraphics().add(pointGraphic);
            }
        }
    }

    /**
     * Shown instead of a computed area until the next tap or revoke; it must parse as a number
     * when drawn.
     */
    public void setArea(String area) {
        mArea = area;
    }

    public String getArea() {
        return mArea;
    }

    /**
     * The area is computed when mArea is null and then cached in mArea; adding or removing a vertex
     * clears the cached value so it is recomputed.
     */
    private void drawText() {

        if (mArea == null) {
            mArea = GeometryUtil.getArea(mPolygon).toEngineeringString();
        }


        // Only a positive area gets a label, so a polygon without area shows no text; a
        // non-numeric value from setArea makes parseDouble throw NumberFormatException.
        if (Double.parseDouble(mArea) <= 0) {
            return;
        }

        TextSymbol textSymbol = new TextSymbol(16, mArea + "亩", Color.BLACK,
                TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
        textSymbol.setHaloColor(Color.WHITE);
        textSymbol.setHaloWidth(1);
        Graphic textGraphic = new Graphic(mPolygon, textSymbol);
        mTextGraphicsOverlay.getGraphics().add(textGraphic);
    }

    private void cleanText() {
        mTextGraphicsOverlay.getGraphics().clear();

    }


    private void cleanPoint() {
        mPointGraphicOverlay.getGraphics().clear();

    }


    /**
     * Outline and fill are two graphics over the same polygon, replaced together on every redraw.
     */
    private void drawPolygon() {
        mLineGraphicOverlay.getGraphics().clear();

        Graphic polygonGraphic = new Graphic(mPolygon, mFillSymbol);
        Graphic graphic = new Graphic(mPolygon, mLineSymbol);
        mLineGraphicOverlay.getGraphics().add(graphic);
        mLineGraphicOverlay.getGraphics().add(polygonGraphic);
    }

    /**
     * Only detaches the overlays; the touch listener installed by startDrawFarmland stays on the
     * map view.
     */
    public void endDrawFarmland() {
        cleanFarmland();
    }

    public Polygon getPolygon() {
        return mPolygon;
    }

    /**
     * Null is ignored and DEFAULT is only stored; the other two states redraw at once. Example:
     * setState(COMPLETE_FARMLAND) after three taps clears the three markers and keeps the outline,
     * fill and label.
     */
    public void setState(FarmlandState farmlandState) {
        if (farmlandState == null) {
            return;
        }
        this.mType = farmlandState;
        if (farmlandState.equals(FarmlandState.COMPLETE_FARMLAND)
                || farmlandState.equals(FarmlandState.DRAWING_FARMLAND)) {
            draw();
        }
    }

    /**
     * Replaces the polygon without touching mPointCollection, the cached area or the graphics; the
     * next tap or revoke rebuilds mPolygon from the collected points and discards this one.
     */
    public void setPolygon(Polygon polygon) {
        this.mPolygon = polygon;
    }

    /**
     * Null is ignored; the new symbol is used from the next draw.
     */
    public void setLineSymbol(SimpleLineSymbol simpleLineSymbol) {
        if (simpleLineSymbol == null) {
            return;
        }
        this.mLineSymbol = simpleLineSymbol;
    }

    public void setFillSymbol(SimpleFillSymbol fillSymbol) {

        if (fillSymbol == null) {
            return;
        }

        this.mFillSymbol = fillSymbol;
    }

    /**
     * Removes the three overlays from the map view and resets mPolygon to an empty polygon;
     * mPointCollection and the cached area are kept.
     */
    public void cleanFarmland() {
        mMapView.getGraphicsOverlays().remove(mTextGraphicsOverlay);
        mMapView.getGraphicsOverlays().remove(mLineGraphicOverlay);
        mMapView.getGraphicsOverlays().remove(mPointGraphicOverlay);
        mPolygon = new PolygonBuilder(mMapView.getSpatialReference()).toGeometry();
    }

    public enum FromType {
        LOCATION, SERVER
    }
}
