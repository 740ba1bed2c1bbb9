// Stand-in for the ArcGIS Runtime SDK (not served here): a layer that shows a feature table. It
// keeps its renderer, selection colour and selected features; its full extent is that of the
// features its table holds.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.symbology.Renderer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeatureLayer extends Layer {

    private final FeatureTable mFeatureTable;
    private final List<Feature> mSelectedFeatures = new CopyOnWriteArrayList<>();
    private Renderer mRenderer;
    private int mSelectionColor;

    public FeatureLayer(FeatureTable featureTable) {
        mFeatureTable = featureTable;
    }

    public FeatureTable getFeatureTable() {
        return mFeatureTable;
    }

    public void setRenderer(Renderer renderer) {
        mRenderer = renderer;
    }

    public void setSelectionColor(int color) {
        mSelectionColor = color;
    }

    public void selectFeature(Feature feature) {
        mSelectedFeatures.add(feature);
    }

    public Envelope getFullExtent() {
        return mFeatureTable.getExtent();
    }
}
