/*
 * Gets device fixes from LocationManager and hands them to one listener as ILocation objects.
 * start registers mLocationListener with each chosen provider and replays the newest last-known
 * fix. Each fix goes through onFix, which runs the Geocoder lookup on a worker thread, builds a
 * LocationEntity, and posts it to the main thread. There deliver shifts the coordinates and
 * applies the optional Transform. deliver reads mStarted, mListener and mTransform only at
 * delivery time, so stop or destroy drops fixes that are still in flight.
 */
package com.lorvevik.tool.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvevik.tool.ExecutorServiceUtil;
import com.lorvevik.tool.log.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位 on Android's LocationManager. Like the map SDKs used in China, fixes are handed out in
 * GCJ-02 (the device's WGS-84 fix is shifted), then through the {@link Transform} if one is set;
 * the address comes from the Geocoder where the device has one. Results arrive on the main thread,
 * so the listener and transform may be set after {@link #start()}.
 */
public class MapLocationOperation {

    private static final String TAG = "MapLocationOperation";

    public enum AccuracyLevel {
        /** GPS and network */
        HEIGHT,
        /** network only */
        LOW
    }

    /**
     * The application context when there is one, so the Geocoder built in geocode does not hold
     * the caller's context.
     */
    private final Context mContext;
    private final LocationManager mLocationManager;
    /**
     * Bound to the main looper; deliver always runs on it, so the listener and the rewritten
     * entity fields are touched on one thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IMapLocationChangedListener mListener;
    private Transform mTransform;
    private AccuracyLevel mAccuracyLevel = AccuracyLevel.HEIGHT;
    /**
     * Minimum time between updates in ms, passed to requestLocationUpdates. The minimum distance
     * there is 0, so only time throttles updates.
     */
    private long mInterval = 2000;
    /**
     * Set by start and cleared by stop; deliver checks it to drop fixes whose geocoding finished
     * after stop.
     */
    private boolean mStarted;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        // Provider status and enable/disable events are ignored; only fixes reach onFix.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public MapLocationOperation(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setMapLocationChangedListener(IMapLocationChangedListener listener) {
        mListener = listener;
    }

    public void setTransform(Transform transform) {
        mTransform = transform;
    }

    /**
     * 定位精度, used from the next {@link #start()}
     */
    public void setAccuracyLevel(AccuracyLevel accuracyLevel) {
        mAccuracyLevel = accuracyLevel;
    }

    /**
     * @param interval 定位间隔 (毫秒), used from the next {@link #start()}
     */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    /**
     * 开始定位: the last known fix (if any) first, then updates every interval
     */
    public void start() {
        mStarted = true;
        try {
            Location last = null;
            for (String provider : providers()) {
                // Providers the device lacks are skipped, so LOW on a device without a network
                // provider registers nothing and delivers nothing.
                if (!mLocationManager.getAllProviders().contains(provider)) {
                    continue;
                }
                mLocationManager.requestLocationUpdates(provider, mInterval, 0, mLocationListener, Looper.getMainLooper());
                Location known = mLocationManager.getLastKnownLocation(provider);
                // Keeps the newest last-known fix across providers. For example, a GPS fix with
                // time 1000 and a network fix with time 1500 leave the network fix to be replayed.
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            // The replayed fix goes through the same asynchronous path as live ones, so it may
            // arrive after a fresh update.
            if (last != null) {
                onFix(last);
            }
        } catch (SecurityException e) {
            LogUtil.error(TAG, "no location permission: " + e.getMessage());
        }
    }

    public void stop() {
        mStarted = false;
        // Removes this listener from every provider it was registered with, whatever the accuracy
        // level.
        mLocationManager.removeUpdates(mLocationListener);
    }

    public void destroy() {
        stop();
        // Fixes already posted to the handler then return early in deliver.
        mListener = null;
    }

    private String[] providers() {
        if (mAccuracyLevel == AccuracyLevel.HEIGHT) {
            return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        }
        return new String[]{LocationManager.NETWORK_PROVIDER};
    }

    /**
     * Called on the main looper, both by the listener and by start.
     */
    private void onFix(final Location location) {
        // 地址查询可能走网络, so it runs off the main thread; the result is handed out on it
        ExecutorServiceUtil.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // Built on the worker thread with the raw WGS-84 coordinates; deliver rewrites
                // them later.
                final LocationEntity entity = new LocationEntity(location, geocode(location));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(entity);
                    }
                });
            }
        });
    }

    private void deliver(LocationEntity entity) {
        if (!mStarted || mListener == null) {
            return;
        }
        // The raw fix is always shifted to GCJ-02 first, outside China the shift returns the point
        // unchanged. The Transform then gets that GCJ-02 point as {longitude, latitude}.
        double[] point = TransformGcj02ToWgs84.wgs84ToGcj02(entity.mLongitude, entity.mLatitude);
        if (mTransform != null) {
            point = mTransform.transform(point[0], point[1]);
        }
        // Both results are arrays ordered {longitude, latitude}, so index 0 is longitude.
        entity.mLongitude = point[0];
        entity.mLatitude = point[1];
        mListener.onMapLocationChangedListener(entity);
    }

    private Address geocode(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            // Asks for at most one result; a null or empty list becomes a null address, and
            // LocationEntity then stores empty strings.
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.warn(TAG, "geocode failed: " + e.getMessage());
            return null;
        }
    }

    private static class LocationEntity implements ILocation {

        /**
         * Not final because deliver overwrites latitude and longitude with the shifted point.
         */
        private double mLatitude;
        private double mLongitude;
        private final float mAccuracy;
        private final double mAltitude;
        private final float mSpeed;
        private final long mTime;
        private final int mSatellites;
        private final String mAddress;
        private final String mProvince;
        private final String mDistrict;
        private final String mStreet;

        LocationEntity(Location location, Address address) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            mAccuracy = location.getAccuracy();
            mAltitude = location.getAltitude();
            mSpeed = location.getSpeed();
            mTime = location.getTime();
            Bundle extras = location.getExtras();
            // Reads the "satellites" extra when the provider supplies it, otherwise 0.
            mSatellites = extras == null ? 0 : extras.getInt("satellites", 0);
            // getMaxAddressLineIndex is -1 when the address has no lines, which also yields "".
            mAddress = address == null || address.getMaxAddressLineIndex() < 0 ? "" : text(address.getAddressLine(0));
            mProvince = address == null ? "" : text(address.getAdminArea());
            mDistrict = address == null ? "" : text(address.getSubLocality());
            mStreet = address == null ? "" : text(address.getThoroughfare());
        }

        /**
         * Turns missing Geocoder fields into "" so that no getter returns null.
         */
        private static String text(String value) {
            return value == null ? "" : value;
        }

        @Override
        public double getLatitude() {
            return mLatitude;
        }

        @Override
        public double getLongitude() {
            return mLongitude;
        }

        @Override
        public float getAccuracy() {
            return mAccuracy;
        }

        @Override
        public double getAltitude() {
            return mAltitude;
        }

        @Override
        public float getSpeed() {
            return mSpeed;
        }

        @Override
        public long getTime() {
            return mTime;
        }

        @Override
        public int getSatellites() {
            return mSatellites;
        }

        @Override
        public String getAddress() {
            return mAddress;
        }

        @Override
        public String getProvince() {
            return mProvince;
        }

        @Override
        public String getDistrict() {
            return mDistrict;
        }

        @Override
        public String getStreet() {
            return mStreet;
        }
    }
}
