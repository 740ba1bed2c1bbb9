/*
 * Lets the user sketch a polygon or polyline by tapping the map. setDrawingMode installs a touch
 * listener whose taps turn screen positions into map points, save the old vertex list for undo and
 * append the new point. Every change goes through draw, which rebuilds all graphics from mPoints
 * and reports undo and clear availability to the listener. finish keeps the shape but hides its
 * vertices, clear removes everything, and getGeometry builds a shape of the last used mode.
 */
package com.lorvevik.map.overlay;

import android.graphics.Color;
import android.view.MotionEvent;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.lorvevik.map.BaseMapViewOnTouchListener;
import com.lorvevik.map.GeometryUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * 草图图层：绘制时地图上每次单击添加一个折点，画出多边形(标注面积，亩)或折线(标注长度，米)；
 * 可撤销、清除、结束，并取得所画图形。开始绘制时接管地图的触摸监听。
 */
public class SketchGraphicsOverlay {

    public enum DrawingMode {
        POLYGON, POLYLINE
    }

    private final MapView mMapView;
    private final SketchGraphicsOverlayEventListener mListener;
    private final GraphicsOverlay mGraphicsOverlay = new GraphicsOverlay();
    /**
     * 正在绘制的类型，null 表示没有在绘制
     */
    private DrawingMode mDrawingMode;
    /**
     * 最近一次绘制的类型，决定 getGeometry 的图形类型
     */
    private DrawingMode mGeometryMode = DrawingMode.POLYGON;
    /**
     * Vertices in tap order, the single source draw and getGeometry read from.
     */
    private List<Point> mPoints = new ArrayList<>();
    /**
     * 每次改动前的折点，供撤销
     */
    private final Deque<List<Point>> mUndoStack = new ArrayDeque<>();
    private final SimpleMarkerSymbol mPointSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.WHITE, 12);
    private final SimpleLineSymbol mLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FFD24C"), 2);
    private final SimpleFillSymbol mFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(80, 255, 210, 76), mLineSymbol);

    /**
     * Creating the overlay draws nothing; drawing starts with setDrawingMode.
     */
    public SketchGraphicsOverlay(MapView mapView, SketchGraphicsOverlayEventListener listener) {
        mMapView = mapView;
        mListener = listener;
    }

    /**
     * 重新编辑已有的多边形：它的折点成为草图，继续单击追加折点
     */
    public SketchGraphicsOverlay(MapView mapView, SketchGraphicsOverlayEventListener listener, Polygon polygon) {
        this(mapView, listener);
        setDrawingMode(DrawingMode.POLYGON);
        // Only the first part of the polygon is loaded.
        for (Point point : polygon.getParts().get(0).getPoints()) {
            mPoints.add(point);
        }
        // 闭合点与起点重合，只保留一个
        int last = mPoints.size() - 1;
        // Example: a ring stored as A,B,C,A loses its final A and becomes A,B,C, so the next tap
        // appends after C instead of after a repeated start point.
        if (last > 0 && mPoints.get(0).getX() == mPoints.get(last).getX()
                && mPoints.get(0).getY() == mPoints.get(last).getY()) {
            mPoints.remove(last);
        }
        // setDrawingMode already drew an empty sketch; this redraw shows the loaded vertices.
        draw();
    }

    /**
     * 开始绘制一个新的草图(原有草图清除)
     */
    public void setDrawingMode(DrawingMode drawingMode) {
        // Both modes change together, but only mGeometryMode survives finish and clear, so
        // getGeometry still knows the shape type afterwards.
        mDrawingMode = drawingMode;
        mGeometryMode = drawingMode;
        mPoints = new ArrayList<>();
        mUndoStack.clear();
        // Guards against adding the same overlay twice when drawing restarts.
        if (!mMapView.getGraphicsOverlays().contains(mGraphicsOverlay)) {
            mMapView.getGraphicsOverlays().add(mGraphicsOverlay);
        }
        // Each call replaces whatever touch listener the map had; gestures other than single tap
        // keep the default pan and zoom.
        mMapView.setOnTouchListener(new BaseMapViewOnTouchListener(mMapView.getContext(), mMapView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // After finish or clear the listener stays installed but hands taps to the default
                // handling.
                if (mDrawingMode == null) {
                    return super.onSingleTapConfirmed(e);
                }
                // screenToLocation can return null; such a tap is swallowed with no change and no
                // undo entry.
                Point point = mMapView.screenToLocation(new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY())));
                if (point != null) {
                    // A copy of the list before the tap is pushed, so undo restores exactly the
                    // previous vertices.
                    mUndoStack.push(new ArrayList<>(mPoints));
                    mPoints.add(point);
                    draw();
                }
                return true;
            }
        });
        draw();
    }

    public void undo() {
        if (mUndoStack.isEmpty()) {
            return;
        }
        // Example: taps A then B leave the stack as [A] on top of [] and the points as A,B; undo
        // restores A, a second undo the empty list, a third does nothing.
        mPoints = mUndoStack.pop();
        draw();
    }

    /**
     * 清除草图并结束绘制
     */
    public void clear() {
        // A null mode makes the installed listener ignore further taps.
        mDrawingMode = null;
        mPoints = new ArrayList<>();
        mUndoStack.clear();
        mGraphicsOverlay.getGraphics().clear();
        mMapView.getGraphicsOverlays().remove(mGraphicsOverlay);
        // draw is not called here, so state is reported directly: undo and clear both become
        // unavailable.
        notifyState();
    }

    /**
     * 结束绘制：图形留在地图上(不再显示折点)，不再响应单击
     */
    public void finish() {
        if (mDrawingMode == null) {
            return;
        }
        mDrawingMode = null;
        mUndoStack.clear();
        // With the mode now null, draw renders the shape and its label but no vertex markers.
        draw();
        mListener.onDrawingFinished();
    }

    /**
     * 所画的多边形或折线，没有折点时为 null
     */
    public Geometry getGeometry() {
        if (mPoints.isEmpty()) {
            return null;
        }
        // Points are tagged with the map's current spatial reference.
        PointCollection points = new PointCollection(mMapView.getSpatialReference());
        for (Point point : mPoints) {
            points.add(point);
        }
        if (mGeometryMode == DrawingMode.POLYLINE) {
            return new Polyline(points);
        }
        return new PolygonBuilder(points).toGeometry();
    }

    private void draw() {
        // All graphics are rebuilt from scratch on every change.
        mGraphicsOverlay.getGraphics().clear();
        Geometry geometry = getGeometry();
        if (geometry != null) {
            boolean polygon = mGeometryMode == DrawingMode.POLYGON;
            mGraphicsOverlay.getGraphics().add(new Graphic(geometry, polygon ? mFillSymbol : mLineSymbol));
            String label = null;
            // Area needs at least three vertices and length at least two; fewer show the bare
            // shape without a label.
            if (polygon && mPoints.size() >= 3) {
                label = GeometryUtil.getArea(geometry).toPlainString() + "亩";
            } else if (!polygon && mPoints.size() >= 2) {
                label = GeometryUtil.getLength(geometry).toPlainString() + "米";
            }
            if (label != null) {
                TextSymbol textSymbol = new TextSymbol(16, label, Color.BLACK,
                        TextSymbol.HorizontalAlignment.CENTER, TextSymbol.VerticalAlignment.MIDDLE);
                textSymbol.setHaloColor(Color.WHITE);
                textSymbol.setHaloWidth(1);
                // The area label is placed on the polygon itself, the length label on the last
                // vertex.
                mGraphicsOverlay.getGraphics().add(new Graphic(polygon ? geometry : mPoints.get(mPoints.size() - 1), textSymbol));
            }
            if (mDrawingMode != null) {
                for (Point point : mPoints) {
                    mGraphicsOverlay.getGraphics().add(new Graphic(point, mPointSymbol));
                }
            }
        }
        notifyState();
    }

    private void notifyState() {
        // The listener learns only whether undo and clear are possible, not what changed.
        mListener.onUndoStateChanged(!mUndoStack.isEmpty());
        mListener.onClearStateChanged(!mPoints.isEmpty());
    }
}
