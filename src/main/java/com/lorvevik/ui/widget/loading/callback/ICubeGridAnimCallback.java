/*
 * Callback contract for an animation's start, stepwise vertical progress, and end.
 */
package com.lorvevik.ui.widget.loading.callback;

public interface ICubeGridAnimCallback {
    void onAnimStart();

    void onAnimExecute(int progressY);

    void onAnimEnd();

}
