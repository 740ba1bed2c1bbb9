// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): a "line" layer.
package com.mapbox.mapboxsdk.style.layers;

public class LineLayer extends Layer {

    /**
     * Unlike the SDK, this stub has no withProperties.
     */
    public LineLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }
}
