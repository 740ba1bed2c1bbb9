// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): the four corners of an
// image source, clockwise from the top left.
package com.mapbox.mapboxsdk.geometry;

public class LatLngQuad {
    private final LatLng mTopLeft;
    private final LatLng mTopRight;
    private final LatLng mBottomRight;
    private final LatLng mBottomLeft;

    public LatLngQuad(LatLng topLeft, LatLng topRight, LatLng bottomRight, LatLng bottomLeft) {
        mTopLeft = topLeft;
        mTopRight = topRight;
        mBottomRight = bottomRight;
        mBottomLeft = bottomLeft;
    }
}
