/*
 * Container contract for locating and exposing a DrawLandView by its view id.
 */
package com.lorvevik.mapbox;

import android.support.annotation.IdRes;

import com.lorvevik.mapbox.land.DrawLandView;

public interface IBaseDrawLandContainer {

	void findDrawLandViewById(@IdRes int id);

	DrawLandView getDrawLandView();
}
