// Stand-in for the ArcGIS Runtime SDK (not served here): a layer of graphics over the map, kept in
// a list.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.util.ListenableList;

public class GraphicsOverlay {

    private final RenderingMode mRenderingMode;
    private final ListenableList<Graphic> mGraphics = new ListenableList<>();
    private boolean mVisible = true;

    public enum RenderingMode {
        DYNAMIC, STATIC
    }

    public GraphicsOverlay() {
        this(RenderingMode.DYNAMIC);
    }

    public GraphicsOverlay(RenderingMode renderingMode) {
        mRenderingMode = renderingMode;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public ListenableList<Graphic> getGraphics() {
        return mGraphics;
    }
}
