// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): a "raster" layer.
package com.mapbox.mapboxsdk.style.layers;

public class RasterLayer extends Layer {

    /**
     * Unlike the SDK, this stub has no withProperties.
     */
    public RasterLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }
}
