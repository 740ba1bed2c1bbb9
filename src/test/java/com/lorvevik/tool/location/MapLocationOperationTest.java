/*
 * Runs the location helper on Robolectric's location manager with one network fix at a WGS-84
 * point in Beijing. One test sets the transform and listener only after start and expects the fix
 * converted back to that WGS-84 point. The other has no transform and expects the shifted GCJ-02
 * coordinates. Fixes reach the listener through main-looper callbacks, so waitForFix sleeps and
 * idles the looper until one arrives.
 */
package com.lorvevik.tool.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapLocationOperationTest {

    private Application mApp;
    private final List<ILocation> mFixes = new ArrayList<>();

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Both location permissions are granted up front, as on a phone where the user already
        // allowed them.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.915);
        fix.setLongitude(116.404);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix is the one the helper receives once it asks the location manager for
        // updates.
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** started before listener and transform are set, as CreateBidTaskActivity does */
    @Test
    public void fixComesAsGcj02AndThroughTheTransformSetAfterStart() throws InterruptedException {
        final MapLocationOperation operation = new MapLocationOperation(mApp);
        operation.start();
        operation.setTransform(new TransformGcj02ToWgs84());
        operation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
        operation.setMapLocationChangedListener(new IMapLocationChangedListener() {
            @Override
            public void onMapLocationChangedListener(ILocation location) {
                mFixes.add(location);
                // Stopping on the first fix keeps later fixes out of the list during the wait.
                operation.stop();
            }
        });
        waitForFix();
        // 2e-5 degrees is about 2 m of latitude, so the round trip through GCJ-02 and back must
        // land that close to the simulated point.
        assertEquals(39.915, mFixes.get(0).getLatitude(), 2e-5);
        assertEquals(116.404, mFixes.get(0).getLongitude(), 2e-5);
    }

    @Test
    public void withoutTransformTheFixIsGcj02() throws InterruptedException {
        MapLocationOperation operation = new MapLocationOperation(mApp);
        operation.setMapLocationChangedListener(new IMapLocationChangedListener() {
            @Override
            public void onMapLocationChangedListener(ILocation location) {
                mFixes.add(location);
            }
        });
        operation.start();
        waitForFix();
        operation.stop();
        operation.destroy();
        // Offsets of 0.0014043 in latitude and 0.0062297 in longitude from the simulated point are
        // the GCJ-02 shift at Beijing.
        assertEquals(39.9164043, mFixes.get(0).getLatitude(), 2e-5);
        assertEquals(116.4102297, mFixes.get(0).getLongitude(), 2e-5);
    }

    private void waitForFix() throws InterruptedException {
        // Up to 300 rounds of 10 ms, about three seconds, each idling the main looper so posted
        // callbacks run.
        for (int i = 0; i < 300 && mFixes.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails only when no fix arrived; more than one is tolerated.
        assertEquals(1, Math.min(mFixes.size(), 1));
    }
}
