// Stand-in for the ArcGIS Runtime SDK (not served here): the base of map layers. A layer keeps its
// id, visibility and scale range; it loads at once (LOADED) and calls done listeners at once.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.loadable.LoadStatus;

public abstract class Layer {

    private String mId;
    private boolean mVisible = true;
    private double mMinScale;
    private double mMaxScale;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setMinScale(double minScale) {
        mMinScale = minScale;
    }

    public void setMaxScale(double maxScale) {
        mMaxScale = maxScale;
    }

    public LoadStatus getLoadStatus() {
        return LoadStatus.LOADED;
    }

    public void addDoneLoadingListener(Runnable listener) {
        listener.run();
    }
}
