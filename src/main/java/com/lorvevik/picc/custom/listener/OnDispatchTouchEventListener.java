package com.lorvevik.picc.custom.listener;

import android.view.MotionEvent;

/**
 * Lets a fragment see the touch events its activity dispatches; dispatchTouchEvent is what the
 * activity's own dispatch returned.
 */
public interface OnDispatchTouchEventListener {

    /**
     * Called after the activity's own dispatch, since that result is passed in.
     */
    boolean onTouchEvent(MotionEvent event, boolean dispatchTouchEvent);
}
