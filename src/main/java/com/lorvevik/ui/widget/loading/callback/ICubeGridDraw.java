/*
 * Single hook that hands an implementer a Canvas to draw onto.
 */
package com.lorvevik.ui.widget.loading.callback;

import android.graphics.Canvas;

public interface ICubeGridDraw {

    void drawCubeGrid(Canvas canvas);

}
