// Stand-in for the ArcGIS Runtime SDK (not served here): the base of symbols. Symbols only keep
// their settings; nothing is drawn.
package com.esri.arcgisruntime.symbology;

public abstract class Symbol {
}
