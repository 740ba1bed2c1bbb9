/*
 * Callback through which a map reports a new location as an ILocation.
 */
package com.lorvevik.map;

import com.lorvevik.tool.location.ILocation;

public interface BaseMapLocationChangedListener {

    void onMapLocationChangedListener(ILocation location);

}
