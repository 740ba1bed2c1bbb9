// Stand-in for the ArcGIS Runtime SDK (not served here): the map view's default touch handling.
// Drag pans, pinch and double tap zoom (the viewpoint calls of MapView); the gesture methods are
// there for subclasses to override and call.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.esri.arcgisruntime.geometry.Point;

/**
 * The SDK listener also has handlers that this stub lacks, such as onRotate for two-finger
 * rotation, so a subclass here cannot override them.
 */
public class DefaultMapViewOnTouchListener implements View.OnTouchListener {

    protected MapView mMapView;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        mMapView = mapView;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return DefaultMapViewOnTouchListener.this.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return DefaultMapViewOnTouchListener.this.onSingleTapUp(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return DefaultMapViewOnTouchListener.this.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                DefaultMapViewOnTouchListener.this.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return DefaultMapViewOnTouchListener.this.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return DefaultMapViewOnTouchListener.this.onScale(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                DefaultMapViewOnTouchListener.this.onScaleEnd(detector);
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /** Zooms in by two about the tapped point. */
    public boolean onDoubleTap(MotionEvent e) {
        zoom(2, e.getX(), e.getY());
        return true;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
        Point center = mMapView.screenToLocation(new android.graphics.Point(
                Math.round(mMapView.getWidth() / 2f + distanceX), Math.round(mMapView.getHeight() / 2f + distanceY)));
        if (center != null) {
            mMapView.setViewpointCenterAsync(center);
        }
        return true;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** Zooms by the factor keeping the map point under (x, y) in place. */
    private void zoom(double factor, float x, float y) {
        Point focus = mMapView.screenToLocation(new android.graphics.Point(Math.round(x), Math.round(y)));
        Point center = mMapView.screenToLocation(new android.graphics.Point(mMapView.getWidth() / 2, mMapView.getHeight() / 2));
        if (focus == null || center == null) {
            return;
        }
        Point newCenter = new Point(focus.getX() + (center.getX() - focus.getX()) / factor,
                focus.getY() + (center.getY() - focus.getY()) / factor, center.getSpatialReference());
        mMapView.setViewpointCenterAsync(newCenter, mMapView.getMapScale() / factor);
    }
}
