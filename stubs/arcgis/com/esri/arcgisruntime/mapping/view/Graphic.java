// Stand-in for the ArcGIS Runtime SDK (not served here): a geometry with a symbol, kept in a
// graphics overlay. Nothing is drawn.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.symbology.Symbol;

public class Graphic {

    private Geometry mGeometry;
    private Symbol mSymbol;

    public Graphic(Geometry geometry, Symbol symbol) {
        mGeometry = geometry;
        mSymbol = symbol;
    }

    public Geometry getGeometry() {
        return mGeometry;
    }

    public void setGeometry(Geometry geometry) {
        mGeometry = geometry;
    }

    public Symbol getSymbol() {
        return mSymbol;
    }
}
