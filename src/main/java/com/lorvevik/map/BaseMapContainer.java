/*
 * Lets a holder expose its BaseMapView and find its map by view resource id.
 */
package com.lorvevik.map;

import android.support.annotation.IdRes;

public interface BaseMapContainer {

    BaseMapView getBaseMapView();

    void findMapById(@IdRes int mapId);
}
