/*
 * Container contract for locating and exposing the map view by its id.
 */
package com.lorvevik.mapbox;

import android.support.annotation.IdRes;

public interface IBaseMapContainer {

	void findMapById(@IdRes int id);

	BaseMapViewOld getBaseMapView();
}
