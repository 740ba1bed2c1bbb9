// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): a style layer: its id, the source it
// draws, its zoom range and its properties by name.
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
    private final String mId;
    private final String mSourceId;
    private final Map<String, Object> mProperties = new LinkedHashMap<>();
    private String mSourceLayer;
    private float mMinZoom = 0;
    private float mMaxZoom = 24;

    protected Layer(String id, String sourceId) {
        mId = id;
        mSourceId = sourceId;
    }

    public String getId() {
        return mId;
    }

    public String getSourceId() {
        return mSourceId;
    }

    public void setProperties(PropertyValue<?>... properties) {
        for (PropertyValue<?> property : properties) {
            mProperties.put(property.name, property.value);
        }
    }

    public void setMinZoom(float minZoom) {
        mMinZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        mMaxZoom = maxZoom;
    }

    public void setSourceLayer(String sourceLayer) {
        mSourceLayer = sourceLayer;
    }
}
