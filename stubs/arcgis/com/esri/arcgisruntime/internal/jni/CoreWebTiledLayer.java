// Stand-in for the ArcGIS Runtime SDK (not served here): the state behind a WebTiledLayer (URL
// template, sub-domains, tiling scheme, full extent). A plain class; no native code.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;

import java.util.ArrayList;
import java.util.List;

public class CoreWebTiledLayer {

    private final String mTemplateUri;
    private final List<String> mSubDomains = new ArrayList<>();
    private final TileInfo mTileInfo;
    private final Envelope mFullExtent;

    public CoreWebTiledLayer(String templateUri, Iterable<String> subDomains, TileInfo tileInfo, Envelope fullExtent) {
        mTemplateUri = templateUri;
        for (String subDomain : subDomains) {
            mSubDomains.add(subDomain);
        }
        mTileInfo = tileInfo;
        mFullExtent = fullExtent;
    }

    public String getTemplateUri() {
        return mTemplateUri;
    }

    public List<String> getSubDomains() {
        return mSubDomains;
    }

    public TileInfo getTileInfo() {
        return mTileInfo;
    }

    public Envelope getFullExtent() {
        return mFullExtent;
    }
}
