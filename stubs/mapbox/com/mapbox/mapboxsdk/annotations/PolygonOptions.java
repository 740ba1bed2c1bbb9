// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): what a polygon annotation is made of.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {
    final List<LatLng> mPoints = new ArrayList<>();
    float mAlpha = 1;
    int mFillColor;
    int mStrokeColor;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    public PolygonOptions alpha(float alpha) {
        mAlpha = alpha;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public Polygon getPolygon() {
        return new Polygon(this);
    }
}
