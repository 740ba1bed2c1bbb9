/*
 * Single no-argument callback that signals a click on an overlay.
 */
package com.lorvevik.map.overlay;

public interface OnCheckedOverlayListener {
    void onClickOverlay();
}
