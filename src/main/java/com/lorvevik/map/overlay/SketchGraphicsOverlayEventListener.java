/*
 * Callbacks reporting whether redo, undo and clear are available, and when drawing finishes.
 */
package com.lorvevik.map.overlay;

public interface SketchGraphicsOverlayEventListener {

    void onRedoStateChanged(boolean canRedo);

    void onUndoStateChanged(boolean canUndo);

    void onClearStateChanged(boolean canClear);

    void onDrawingFinished();
}
