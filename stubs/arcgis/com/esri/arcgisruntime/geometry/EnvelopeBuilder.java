// Stand-in for the ArcGIS Runtime SDK (not served here): a mutable envelope that builds an Envelope.
package com.esri.arcgisruntime.geometry;

public class EnvelopeBuilder {

    private final SpatialReference mSpatialReference;
    private double mXMin = Double.NaN;
    private double mYMin = Double.NaN;
    private double mXMax = Double.NaN;
    private double mYMax = Double.NaN;

    public EnvelopeBuilder(SpatialReference spatialReference) {
        mSpatialReference = spatialReference;
    }

    public void setXMin(double xMin) {
        mXMin = xMin;
    }

    public void setYMin(double yMin) {
        mYMin = yMin;
    }

    public void setXMax(double xMax) {
        mXMax = xMax;
    }

    public void setYMax(double yMax) {
        mYMax = yMax;
    }

    public double getXMin() {
        return mXMin;
    }

    public double getYMin() {
        return mYMin;
    }

    public double getXMax() {
        return mXMax;
    }

    public double getYMax() {
        return mYMax;
    }

    public Point getCenter() {
        return toGeometry().getCenter();
    }

    public Envelope toGeometry() {
        return new Envelope(mXMin, mYMin, mXMax, mYMax, mSpatialReference);
    }
}
