// Stand-in for the ArcGIS Runtime SDK (not served here): a map-service image layer at a URL. It
// keeps its URL and credential; nothing is drawn.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.security.UserCredential;

public class ArcGISMapImageLayer extends Layer {

    private final String mUri;
    private UserCredential mCredential;

    public ArcGISMapImageLayer(String uri) {
        mUri = uri;
    }

    public void setCredential(UserCredential credential) {
        mCredential = credential;
    }
}
