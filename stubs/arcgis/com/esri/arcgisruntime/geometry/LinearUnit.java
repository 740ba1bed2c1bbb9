// Stand-in for the ArcGIS Runtime SDK (not served here): a unit for geodetic measures, by its id.
package com.esri.arcgisruntime.geometry;

public class LinearUnit {

    private final LinearUnitId mUnitId;

    public LinearUnit(LinearUnitId unitId) {
        mUnitId = unitId;
    }
}
