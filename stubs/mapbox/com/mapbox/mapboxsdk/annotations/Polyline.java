// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): a polyline annotation.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> mPoints;
    private final float mAlpha;
    private final int mColor;
    private final float mWidth;

    Polyline(PolylineOptions options) {
        mPoints = new ArrayList<>(options.mPoints);
        mAlpha = options.mAlpha;
        mColor = options.mColor;
        mWidth = options.mWidth;
    }
}
