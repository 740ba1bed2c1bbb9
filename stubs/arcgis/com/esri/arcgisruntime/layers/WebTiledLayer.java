// Stand-in for the ArcGIS Runtime SDK (not served here): a tiled layer whose tiles come from a URL
// template with {level}, {row}, {col} and {subDomain}. getTile fetches a tile's bytes over HTTP;
// nothing in the stand-in draws them.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreWebTiledLayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class WebTiledLayer extends ImageTiledLayer {

    private final CoreWebTiledLayer mCore;

    public WebTiledLayer(String templateUri) {
        this(templateUri, Collections.<String>emptyList());
    }

    public WebTiledLayer(String templateUri, Iterable<String> subDomains) {
        // Tiling scheme and full extent stay null here, but the SDK defaults to the Web Mercator
        // tiling scheme.
        this(templateUri, subDomains, null, null);
    }

    public WebTiledLayer(String templateUri, TileInfo tileInfo, Envelope fullExtent) {
        this(templateUri, Collections.<String>emptyList(), tileInfo, fullExtent);
    }

    public WebTiledLayer(String templateUri, Iterable<String> subDomains, TileInfo tileInfo, Envelope fullExtent) {
        this(new CoreWebTiledLayer(templateUri, subDomains, tileInfo, fullExtent), false);
    }

    protected WebTiledLayer(CoreWebTiledLayer coreWebTiledLayer, boolean raiseEvent) {
        super(coreWebTiledLayer.getTileInfo(), coreWebTiledLayer.getFullExtent());
        mCore = coreWebTiledLayer;
    }

    @Override
    protected byte[] getTile(TileKey tileKey) {
        List<String> subDomains = mCore.getSubDomains();
        String url = mCore.getTemplateUri()
                .replace("{level}", String.valueOf(tileKey.getLevel()))
                .replace("{row}", String.valueOf(tileKey.getRow()))
                .replace("{col}", String.valueOf(tileKey.getColumn()));
        if (!subDomains.isEmpty()) {
            url = url.replace("{subDomain}", subDomains.get((tileKey.getRow() + tileKey.getColumn()) % subDomains.size()));
        }
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
