// Stand-in for the ArcGIS Runtime SDK (not served here): the ordered operational layers of a map
// (later entries draw on top).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.util.ListenableList;

public class LayerList extends ListenableList<Layer> {
}
