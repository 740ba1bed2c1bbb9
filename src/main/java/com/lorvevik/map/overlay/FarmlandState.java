/*
 * Edit states; DrawFarmland adds tapped vertices only in DRAWING_FARMLAND.
 */
package com.lorvevik.map.overlay;

public enum FarmlandState {
    DEFAULT,
    DRAWING_FARMLAND,
    COMPLETE_FARMLAND;

}
