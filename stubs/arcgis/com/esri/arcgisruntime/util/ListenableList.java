// Stand-in for the ArcGIS Runtime SDK (not served here): the list type the map view, graphics
// overlays and map hand out (overlays, graphics, layers). A thread-safe list that keeps its items.
package com.esri.arcgisruntime.util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A plain list here; the SDK's ListenableList is an interface that also notifies change listeners.
 */
public class ListenableList<E> extends CopyOnWriteArrayList<E> {
}
