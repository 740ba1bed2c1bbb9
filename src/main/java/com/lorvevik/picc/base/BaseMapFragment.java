package com.lorvevik.picc.base;

import android.support.annotation.IdRes;

import com.lorvevik.common.base.BaseFragment;
import com.lorvevik.map.BaseMapContainer;
import com.lorvevik.map.BaseMapView;

/**
 * Fragment twin of BaseMapActivity: forwards lifecycle events to the map view found by
 * findMapById.
 */
public abstract class BaseMapFragment extends BaseFragment implements BaseMapContainer {

    /**
     * Null until findMapById runs. onPause, onResume and onDestroy dereference it without a null
     * check, so findMapById must be called before the first onResume.
     */
    private BaseMapView mMapView;

    @Override
    public void findMapById(@IdRes int mapViewId) {
        // Looked up in this fragment's view, so it must be called once the view exists (from
        // onActivityCreated on), and before onPause, onResume or onDestroy.
        mMapView = (BaseMapView) getView().findViewById(mapViewId);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Skips the pause when the map view is not created yet.
        if (mMapView.getMapView() == null) {
            return;
        }

        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This mirrors onPause: when no map has been created yet, there is nothing to resume.
        if (mMapView.getMapView() == null) {
            return;
        }

        mMapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike pause and resume, this runs even when getMapView() is null.
        mMapView.destroyMap();
    }

    @Override
    public BaseMapView getBaseMapView() {
        return mMapView;
    }
}
