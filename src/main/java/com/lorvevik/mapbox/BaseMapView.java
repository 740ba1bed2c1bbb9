/*
 * Extends the Mapbox map view so that, once the map loads asynchronously, it sets up a location
 * operation and passes location updates to an optional listener. initMapView must be called first:
 * its ready callback stores the map, builds the location operation and then notifies the load
 * listener. Until then the operation is null, so startLocation and stopLocation do nothing. Each
 * update stops the operation before it is forwarded, and onDestroy releases the operation before
 * the base view is destroyed.
 */
package com.lorvevik.mapbox;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.lorvevik.mapbox.mapview.ILoadingMapListener;
import com.lorvevik.mapbox.mapview.MapLocationChangedListener;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.Transform;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.UiSettings;

public class BaseMapView extends MapView implements IMapLocationChangedListener {
    private MapboxMap mMap;
    private MapLocationOperation mOperation;
    private ILoadingMapListener mLoadMapListener;
    private MapLocationChangedListener mChangedListener;

    public BaseMapView(@NonNull Context context) {
        super(context);
    }

    public BaseMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化地图
     */
    public void initMapView() {
        // The map arrives through this callback, so getMap returns null until it has run.
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                mMap = mapboxMap;
                // Location setup runs before the load listener is told, so that listener can call
                // startLocation straight away.
                initLocation();

                if (mLoadMapListener != null) {
                    mLoadMapListener.successLoadingMap();
                }
            }
        });
    }


    /**
     * Takes the map as an argument, so it can only be used once getMap returns a loaded map.
     */
    public void hideDefaultUi(MapboxMap map) {
        UiSettings uiSettings = map.getUiSettings();
        uiSettings.setCompassEnabled(false);
        uiSettings.setLogoEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setAttributionEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
    }

    public void initLocation() {
        mOperation = new MapLocationOperation(getContext().getApplicationContext());

        mOperation.setMapLocationChangedListener(this);

        ///坐标系转换
        Transform transform = new TransformGcj02ToWgs84();
        mOperation.setTransform(transform);

        mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.HEIGHT);
    }

    public void startLocation() {
        // The null check makes this a no-op before the map is ready or after onDestroy has cleared
        // the operation.
        if (mOperation != null) {
            mOperation.start();
        }
    }

    public void stopLocation() {
        if (mOperation != null) {
            mOperation.stop();
        }
    }

    @Override
    public void onMapLocationChangedListener(ILocation location) {
        // Stopping on every update means startLocation must be called again to get another fix.
        mOperation.stop();

        if (mChangedListener != null) {
            mChangedListener.onMapLocationChangedListener(location);
        }
    }

    @Override
    public void onDestroy() {
        if (mOperation != null) {
            mOperation.stop();
            mOperation.destroy();
            // Clearing the field makes later start and stop calls do nothing.
            mOperation = null;
        }

        super.onDestroy();
    }

    public MapboxMap getMap() {
        return mMap;
    }

    public void setLoadMapListener(ILoadingMapListener loadMapListener) {
        mLoadMapListener = loadMapListener;
    }

    public void setChangedListener(MapLocationChangedListener changedListener) {
        mChangedListener = changedListener;
    }
}
