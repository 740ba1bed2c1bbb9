/*
 * Abstract activity that holds one BaseMapView and forwards pause, resume and destroy to it.
 * Subclasses must call findMapById with the map view's id before the first onResume, because
 * onResume, onPause and onDestroy all dereference mMapView. Through getBaseMapView, the
 * BaseMapContainer interface exposes that same view to other code.
 */
package com.lorvevik.picc.base;

import android.os.Bundle;
import android.support.annotation.IdRes;

import com.lorvevik.common.base.BaseActivity;
import com.lorvevik.map.BaseMapContainer;
import com.lorvevik.map.BaseMapView;

public abstract class BaseMapActivity extends BaseActivity implements BaseMapContainer {

    private BaseMapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findMapById(@IdRes int mapViewId) {
        mMapView = (BaseMapView) findViewById(mapViewId);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Forwarding is skipped when the wrapper holds no underlying map view.
        if (mMapView.getMapView() == null) {
            return;
        }

        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Same check as onPause, so resume is forwarded only when an underlying map view exists.
        if (mMapView.getMapView() == null) {
            return;
        }

        mMapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and without the underlying-map check used in onPause and
        // onResume.
        mMapView.destroyMap();
    }

    @Override
    public BaseMapView getBaseMapView() {
        return mMapView;
    }
}
