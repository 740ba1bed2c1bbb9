// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): a loaded style holding
// its sources, layers (bottom to top) and images by id. Loading reads a style JSON from the app's
// assets ("asset://name"); like the SDK, every style ends with the annotation layer
// "com.mapbox.annotations.points".
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.mapbox.mapboxsdk.style.sources.VectorSource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Style {
    static final String ANNOTATION_LAYER = "com.mapbox.annotations.points";
    private final Map<String, Source> mSources = new LinkedHashMap<>();
    private final List<Layer> mLayers = new ArrayList<>();
    private final Map<String, Bitmap> mImages = new HashMap<>();
    /**
     * The style's own camera ("center" [lng, lat] and "zoom"), or null.
     */
    JsonArray mCenter;
    double mZoom = -1;

    Style() {
    }

    public void addSource(Source source) {
        if (mSources.containsKey(source.getId())) {
            // This stub throws IllegalStateException for a duplicate id, while the SDK throws its
            // CannotAddSourceException.
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        mSources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return mSources.get(id);
    }

    /**
     * A source still drawn by a layer stays, and false is returned.
     */
    public boolean removeSource(String id) {
        for (Layer layer : mLayers) {
            if (id.equals(layer.getSourceId())) {
                return false;
            }
        }
        return mSources.remove(id) != null;
    }

    public boolean removeSource(Source source) {
        return removeSource(source.getId());
    }

    public void addLayer(Layer layer) {
        addLayerAt(layer, mLayers.size());
    }

    public void addLayerAt(Layer layer, int index) {
        if (getLayer(layer.getId()) != null) {
            // This stub throws IllegalStateException for a duplicate id, while the SDK throws its
            // CannotAddLayerException.
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        mLayers.add(index, layer);
    }

    public void addLayerBelow(Layer layer, String below) {
        Layer belowLayer = getLayer(below);
        if (belowLayer == null) {
            throw new IllegalStateException("Could not add layer " + layer.getId() + ": no layer " + below);
        }
        addLayerAt(layer, mLayers.indexOf(belowLayer));
    }

    public Layer getLayer(String id) {
        for (Layer layer : mLayers) {
            if (layer.getId().equals(id)) {
                return layer;
            }
        }
        return null;
    }

    public boolean removeLayer(String id) {
        return mLayers.remove(getLayer(id));
    }

    public boolean removeLayer(Layer layer) {
        return mLayers.remove(layer);
    }

    public void addImage(String name, Bitmap image) {
        mImages.put(name, image);
    }

    public void removeImage(String name) {
        mImages.remove(name);
    }

    /**
     * Reads the style JSON an "asset://" url names.
     */
    static Style load(Context context, String url) throws IOException {
        if (url == null || !url.startsWith("asset://")) {
            throw new IOException("Cannot load style " + url);
        }
        JsonObject json;
        try (Reader reader = new InputStreamReader(context.getAssets().open(url.substring("asset://".length())),
                StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Style style = new Style();
        if (json.has("center")) {
            style.mCenter = json.getAsJsonArray("center");
        }
        if (json.has("zoom")) {
            style.mZoom = json.get("zoom").getAsDouble();
        }
        if (json.has("sources")) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("sources").entrySet()) {
                style.addSource(source(entry.getKey(), entry.getValue().getAsJsonObject()));
            }
        }
        if (json.has("layers")) {
            for (JsonElement element : json.getAsJsonArray("layers")) {
                style.addLayer(layer(element.getAsJsonObject()));
            }
        }
        style.addLayer(new SymbolLayer(ANNOTATION_LAYER, "com.mapbox.annotations"));
        return style;
    }

    private static Source source(String id, JsonObject json) {
        String type = json.get("type").getAsString();
        if (type.equals("geojson")) {
            return new GeoJsonSource(id, json.get("data").toString());
        }
        List<String> tiles = new ArrayList<>();
        // This stub reads only sources that list their "tiles" inline, while the SDK also accepts
        // a source that gives a TileJSON "url".
        for (JsonElement tile : json.getAsJsonArray("tiles")) {
            tiles.add(tile.getAsString());
        }
        TileSet tileSet = new TileSet("2.1.0", tiles.toArray(new String[0]));
        if (type.equals("raster")) {
            return new RasterSource(id, tileSet, json.has("tileSize") ? json.get("tileSize").getAsInt() : 512);
        }
        return new VectorSource(id, tileSet);
    }

    private static Layer layer(JsonObject json) {
        String id = json.get("id").getAsString();
        String source = json.has("source") ? json.get("source").getAsString() : null;
        Layer layer;
        switch (json.get("type").getAsString()) {
            case "fill":
                layer = new FillLayer(id, source);
                break;
            case "line":
                layer = new LineLayer(id, source);
                break;
            case "circle":
                layer = new CircleLayer(id, source);
                break;
            case "symbol":
                layer = new SymbolLayer(id, source);
                break;
            // Any layer type not listed here, such as "background" or "hillshade", becomes a
            // RasterLayer in this stub, while the SDK builds a layer of that type.
            default:
                layer = new RasterLayer(id, source);
                break;
        }
        if (json.has("source-layer")) {
            layer.setSourceLayer(json.get("source-layer").getAsString());
        }
        if (json.has("minzoom")) {
            layer.setMinZoom(json.get("minzoom").getAsFloat());
        }
        if (json.has("maxzoom")) {
            layer.setMaxZoom(json.get("maxzoom").getAsFloat());
        }
        for (String group : new String[]{"layout", "paint"}) {
            if (json.has(group)) {
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject(group).entrySet()) {
                    JsonElement value = entry.getValue();
                    layer.setProperties(new PropertyValue<>(entry.getKey(),
                            value.isJsonPrimitive() ? value.getAsString() : value.toString()));
                }
            }
        }
        return layer;
    }

    public static class Builder {
        String mUrl;

        public Builder fromUrl(String url) {
            mUrl = url;
            return this;
        }
    }

    public interface OnStyleLoaded {

        void onStyleLoaded(Style style);
    }
}
