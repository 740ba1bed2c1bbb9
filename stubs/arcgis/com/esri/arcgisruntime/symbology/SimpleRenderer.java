// Stand-in for the ArcGIS Runtime SDK (not served here): a renderer giving every feature one symbol.
package com.esri.arcgisruntime.symbology;

/**
 * No SimpleRenderer(Symbol) constructor here, unlike the SDK.
 */
public class SimpleRenderer extends Renderer {

    private Symbol mSymbol;

    public void setSymbol(Symbol symbol) {
        mSymbol = symbol;
    }
}
