// Stand-in for the ArcGIS Runtime SDK (not served here): a unit for geodetic measures, by its id.
package com.esri.arcgisruntime.geometry;

public class AreaUnit {

    private final AreaUnitId mUnitId;

    public AreaUnit(AreaUnitId unitId) {
        mUnitId = unitId;
    }
}
