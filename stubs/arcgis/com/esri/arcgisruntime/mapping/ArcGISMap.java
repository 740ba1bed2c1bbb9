// Stand-in for the ArcGIS Runtime SDK (not served here): a map, its spatial reference, initial
// viewpoint, zoom-in limit and operational layers. It loads at once (LOADED) and calls done
// listeners at once.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;

public class ArcGISMap {

    private final SpatialReference mSpatialReference;
    private final LayerList mOperationalLayers = new LayerList();
    private Viewpoint mInitialViewpoint;
    private double mMaxScale;

    public ArcGISMap(SpatialReference spatialReference) {
        mSpatialReference = spatialReference;
    }

    public SpatialReference getSpatialReference() {
        return mSpatialReference;
    }

    public LayerList getOperationalLayers() {
        return mOperationalLayers;
    }

    public Viewpoint getInitialViewpoint() {
        return mInitialViewpoint;
    }

    public void setInitialViewpoint(Viewpoint viewpoint) {
        mInitialViewpoint = viewpoint;
    }

    /** The most zoomed-in scale the map may show (0: no limit). */
    public double getMaxScale() {
        return mMaxScale;
    }

    public void setMaxScale(double maxScale) {
        mMaxScale = maxScale;
    }

    public LoadStatus getLoadStatus() {
        return LoadStatus.LOADED;
    }

    public ArcGISRuntimeException getLoadError() {
        return null;
    }

    public void addDoneLoadingListener(Runnable listener) {
        listener.run();
    }
}
