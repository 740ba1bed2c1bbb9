// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): a polygon annotation.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<LatLng> mPoints;
    private final float mAlpha;
    private final int mFillColor;
    private final int mStrokeColor;

    Polygon(PolygonOptions options) {
        mPoints = new ArrayList<>(options.mPoints);
        mAlpha = options.mAlpha;
        mFillColor = options.mFillColor;
        mStrokeColor = options.mStrokeColor;
    }
}
