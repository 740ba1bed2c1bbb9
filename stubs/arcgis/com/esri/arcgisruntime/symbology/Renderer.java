// Stand-in for the ArcGIS Runtime SDK (not served here): the base of feature-layer renderers. They
// only keep their settings; nothing is drawn.
package com.esri.arcgisruntime.symbology;

public abstract class Renderer {
}
