// Stand-in for the ArcGIS Runtime SDK (not served here): a point marker drawn from a picture. It
// keeps the picture, size and angle; it loads at once and calls done listeners at once.
package com.esri.arcgisruntime.symbology;

import android.graphics.drawable.BitmapDrawable;

public class PictureMarkerSymbol extends Symbol {

    private final BitmapDrawable mDrawable;
    private float mWidth;
    private float mHeight;
    private float mAngle;

    public PictureMarkerSymbol(BitmapDrawable drawable) {
        mDrawable = drawable;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public void setHeight(float height) {
        mHeight = height;
    }

    public float getAngle() {
        return mAngle;
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }

    public void loadAsync() {
    }

    public void addDoneLoadingListener(Runnable listener) {
        listener.run();
    }
}
