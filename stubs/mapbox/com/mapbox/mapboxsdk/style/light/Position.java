// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): a light position in spherical
// coordinates (radial, azimuthal, polar).
package com.mapbox.mapboxsdk.style.light;

public class Position {
    private final float mRadialCoordinate;
    private final float mAzimuthalAngle;
    private final float mPolarAngle;

    public Position(float radialCoordinate, float azimuthalAngle, float polarAngle) {
        mRadialCoordinate = radialCoordinate;
        mAzimuthalAngle = azimuthalAngle;
        mPolarAngle = polarAngle;
    }
}
