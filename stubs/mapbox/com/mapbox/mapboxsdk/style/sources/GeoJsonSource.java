// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): GeoJSON data held in memory (the
// features, or the GeoJSON text as given).
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoJsonSource extends Source {
    private List<Feature> mFeatures = new ArrayList<>();
    private String mGeoJson;
    private String mUrl;

    public GeoJsonSource(String id) {
        super(id);
    }

    public GeoJsonSource(String id, Feature feature) {
        super(id);
        setGeoJson(feature);
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        setGeoJson(features);
    }

    public GeoJsonSource(String id, Geometry geometry) {
        super(id);
        setGeoJson(Feature.fromGeometry(geometry));
    }

    public GeoJsonSource(String id, String geoJson) {
        super(id);
        mGeoJson = geoJson;
    }

    public void setGeoJson(Feature feature) {
        mGeoJson = null;
        mFeatures = Collections.singletonList(feature);
    }

    public void setGeoJson(FeatureCollection features) {
        mGeoJson = null;
        mFeatures = features.features() != null ? features.features() : new ArrayList<Feature>();
    }

    /** The address the GeoJSON is read from; the renderer that would fetch it is not here. */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * The features this source holds (none when it was given GeoJSON text); used by the map's
     * feature query.
     */
    public List<Feature> getFeatures() {
        return mFeatures;
    }
}
