// Stand-in for the ArcGIS Runtime SDK (not served here): a spatial reference by its well-known id.
// Geographic ones (4490 CGCS2000, 4326 WGS84, ...) are in degrees; Web Mercator (3857, 102100,
// 102113) is in metres.
package com.esri.arcgisruntime.geometry;

public class SpatialReference {

    private final int mWkid;

    private SpatialReference(int wkid) {
        mWkid = wkid;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }

    public int getWkid() {
        return mWkid;
    }

    public boolean isGeographic() {
        // Projected wkids other than these count as geographic here, unlike the SDK.
        return mWkid != 3857 && mWkid != 102100 && mWkid != 102113;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpatialReference && ((SpatialReference) o).mWkid == mWkid;
    }

    @Override
    public int hashCode() {
        return mWkid;
    }
}
