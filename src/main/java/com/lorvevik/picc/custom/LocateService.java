/*
 * Each start command reuses one lazily built location operation and starts it. The first fix stops
 * it again, then sends longitude and latitude to the address lookup. A successful answer is stored
 * with the current time through AddressInfo. The operation is the only state, and onDestroy
 * releases it.
 */
package com.lorvevik.picc.custom;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.AddressEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;

/**
 * Location service kept alive by DaemonEnv: each start takes one fix, looks up the village there
 * and stores it with the time in {@link AddressInfo}, where the camera screens read it while it is
 * fresh.
 */
public class LocateService extends Service {

    /**
     * Created on the first start, reused by later starts, released and nulled in onDestroy.
     */
    private MapLocationOperation mOperation;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Built only once, so repeated start commands neither create a second operation nor attach
        // the listener twice.
        if (mOperation == null) {
            mOperation = new MapLocationOperation(this);
            // Fixes pass through the Gcj02-to-Wgs84 transform before reaching the listener.
            mOperation.setTransform(new TransformGcj02ToWgs84());
            mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
            mOperation.setMapLocationChangedListener(mListener);
        }
        mOperation.start();
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * A field initializer runs at construction, so the listener exists before onStartCommand sets
     * it on the operation.
     */
    private IMapLocationChangedListener mListener = new IMapLocationChangedListener() {
        @Override
        public void onMapLocationChangedListener(ILocation location) {
            // One fix per start; the next start (the daemon's wake-up) takes a new one.
            mOperation.stop();
            // Argument order is longitude, then latitude.
            new CustomLocateRemoteDataSource().queryAddressByLocate(location.getLongitude(), location.getLatitude(),
                    new CustomLocateDataSource.QueryAddressCallback() {
                        // Nothing is written on failure, so the stored address keeps its earlier
                        // value and time.
                        @Override
                        public void onFailure(Throwable t, FailedNetEntity entity) {
                        }

                        @Override
                        public void onQueryComplete(AddressBean bean) {
                            AddressEntity entity = new AddressEntity();
                            // Every space is removed from the full name, e.g. "A B C" becomes
                            // "ABC".
                            entity.setAddress(bean.getFullName().replaceAll(" ", ""));
                            // The time is taken when the answer arrives, not when the fix was
                            // made.
                            entity.setTime(System.currentTimeMillis());
                            AddressInfo.getInstance().setAddressBean(entity);
                        }
                    });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null means clients cannot bind.
        return null;
    }

    @Override
    public void onDestroy() {
        // Stops before destroying; the null guard covers a service destroyed before any start
        // command.
        if (mOperation != null) {
            mOperation.stop();
            mOperation.destroy();
            mOperation = null;
        }
        super.onDestroy();
    }
}
