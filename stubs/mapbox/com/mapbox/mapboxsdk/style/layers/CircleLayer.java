// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): a "circle" layer.
package com.mapbox.mapboxsdk.style.layers;

public class CircleLayer extends Layer {

    /**
     * Unlike the SDK, this stub has no withProperties.
     */
    public CircleLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }
}
