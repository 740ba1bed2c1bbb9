// Stand-in for the ArcGIS Runtime SDK (not served here): what a feature query asks for.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Geometry;

public class QueryParameters {

    private String mWhereClause;
    private Geometry mGeometry;
    private SpatialRelationship mSpatialRelationship = SpatialRelationship.INTERSECTS;
    private int mMaxFeatures;

    public enum SpatialRelationship {
        INTERSECTS
    }

    public String getWhereClause() {
        return mWhereClause;
    }

    public void setWhereClause(String whereClause) {
        mWhereClause = whereClause;
    }

    public Geometry getGeometry() {
        return mGeometry;
    }

    public void setGeometry(Geometry geometry) {
        mGeometry = geometry;
    }

    public SpatialRelationship getSpatialRelationship() {
        return mSpatialRelationship;
    }

    public void setSpatialRelationship(SpatialRelationship spatialRelationship) {
        mSpatialRelationship = spatialRelationship;
    }

    public int getMaxFeatures() {
        return mMaxFeatures;
    }

    public void setMaxFeatures(int maxFeatures) {
        mMaxFeatures = maxFeatures;
    }
}
