// Stand-in for the Mapbox Maps SDK (its native renderer cannot run here): the map's view. It
// draws no map; it holds the MapboxMap, which becomes ready on the main thread right after the
// view is built (getMapAsync callbacks run then, or at once when it is already ready), and turns
// taps, long presses, drags and pinches into map clicks and camera moves. Child views (markers)
// can be added as to any FrameLayout.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final MapboxMap mMap;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mReadyCallbacks = new ArrayList<>();
    private final List<OnDidFailLoadingMapListener> mFailListeners = new ArrayList<>();
    private boolean mReady;
    private boolean mDestroyed;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMap = new MapboxMap(this);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mMap.onTap(new android.graphics.PointF(e.getX(), e.getY()));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mMap.onLongPress(new android.graphics.PointF(e.getX(), e.getY()));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mMap.onGesture(distanceX, distanceY, 1);
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMap.onGesture(0, 0, detector.getScaleFactor());
                return true;
            }
        });
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                mReady = true;
                for (OnMapReadyCallback callback : new ArrayList<>(mReadyCallbacks)) {
                    callback.onMapReady(mMap);
                }
                mReadyCallbacks.clear();
            }
        });
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mReady) {
            callback.onMapReady(mMap);
        } else {
            mReadyCallbacks.add(callback);
        }
    }

    public void addOnDidFailLoadingMapListener(OnDidFailLoadingMapListener listener) {
        mFailListeners.add(listener);
    }

    void notifyFailLoading(String message) {
        for (OnDidFailLoadingMapListener listener : new ArrayList<>(mFailListeners)) {
            listener.onDidFailLoadingMap(message);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Lifecycle calls do nothing in this stub. The SDK's MapView uses them to run and release its
     * renderer.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    /**
     * A map destroyed before it was ready never becomes ready.
     */
    public void onDestroy() {
        mDestroyed = true;
        mReadyCallbacks.clear();
    }

    /**
     * Saves nothing here, unlike the SDK's MapView, which stores the map's state, camera included.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public interface OnDidFailLoadingMapListener {

        void onDidFailLoadingMap(String errorMessage);
    }
}
