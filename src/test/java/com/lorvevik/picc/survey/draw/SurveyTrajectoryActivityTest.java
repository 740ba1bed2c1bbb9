/*
 * Drives the trajectory screen under Robolectric against the test backend. Each test builds the
 * activity from an intent carrying the screen it was opened from and a task id. It then takes the
 * service intent the activity asked the system to start and runs that service by hand, because
 * Robolectric only records started services. Fixes are injected with Ui.locateAt and the main
 * looper is idled after each one. A Fixes subscriber on the default EventBus collects the
 * LocationEntity events so they can be compared with what reached the backend. The lock-screen
 * test instead sends screen broadcasts and inspects the latest wake lock and the sensor listeners.
 */
package com.lorvevik.picc.survey.draw;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;

import com.lorvevik.backend.TracksArea;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.keepalive.ScreenLockService;
import com.lorvevik.picc.keepalive.UpPointService;
import com.lorvevik.picc.keepalive.entity.LocationEntity;
import com.lorvevik.picc.survey.shot.ShotSurveyPhotosActivity;
import com.lorvevik.ui.widget.dialog.TrajectoryLandDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The trajectory screen and its keep-alive services: a plot walked round with the GPS (the
 * location service feeding the screen) uploaded as a sample point of the task; each fix uploaded
 * while the recording runs; the CPU kept awake while the screen is locked.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyTrajectoryActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs a logged-in session on the test backend and granted permissions before
        // the activity is built, since setup runs ahead of each test method.
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    @Test
    public void walkedTrackIsUploadedAsASamplePlot() throws Exception {
        // Only this test also passes a policy number and village code. It is also the only test
        // that goes on through the land dialog to the photos screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyTrajectoryActivity.class)
                .putExtra("from_activity", SurveyTrajectoryPresenter.FromActivity.SurveyDrawFarmlandActivity)
                .putExtra("task_id", "1002")
                .putExtra("policy_number", "PHU3202644011700102")
                .putExtra("intent_villageCode", "440117101001");
        SurveyTrajectoryActivity activity = Robolectric.buildActivity(SurveyTrajectoryActivity.class, intent).setup().get();
        // the screen starts the location service through DaemonEnv; the system runs it
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The first service the activity starts must be the location service.
        assertEquals(UpPointService.class.getName(), service.getComponent().getClassName());
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, using the intent the
        // activity sent.
        Robolectric.buildService(UpPointService.class, service).create().startCommand(0, 1);

        // Recording starts before any fix is given, so all four fixes belong to the track.
        activity.findViewById(R.id.tv_start_or_stop).performClick();
        final Fixes fixes = new Fixes();
        EventBus.getDefault().register(fixes);
        // These are the four corners of a square about 0.0006 degrees on a side, walked in order.
        // Each pair is longitude then latitude, as locateAt takes them.
        double[][] walk = {{113.4300, 23.4200}, {113.4306, 23.4200}, {113.4306, 23.4206}, {113.4300, 23.4206}};
        for (double[] fix : walk) {
            // The size is captured for each fix, so the wait below ends only once an event for
            // this fix has arrived.
            final int before = fixes.mFixes.size();
            Ui.locateAt(fix[0], fix[1]);
            // Advances the main looper's clock three seconds so delayed main-thread work runs,
            // including MAIN-mode EventBus delivery.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            waitFor(() -> fixes.mFixes.size() > before);
        }
        // EventBus.getDefault is shared across the process, so the subscriber is removed before
        // later steps or other tests post events.
        EventBus.getDefault().unregister(fixes);
        activity.findViewById(R.id.tv_finish).performClick();
        // Finishing opens the land dialog, and its cbn_success button confirms it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TrajectoryLandDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.cbn_success).performClick();

        final Intent[] shot = new Intent[1];
        // The one-slot array lets the lambda keep the intent that started the photos screen. The
        // wait ends once that intent exists.
        waitFor(() -> (shot[0] = Ui.started(activity, ShotSurveyPhotosActivity.class)) != null);
        assertNotNull(shot[0]);
        String plots = TestBackend.get("surveys/surveyTask/findGeoJsonByTaskId", "taskId", 1002).toString();
        // The task's GeoJSON must hold a plot whose samplePointId equals the sample_id handed to
        // the photos screen. The trailing comma stops id 12 from matching inside 123.
        assertTrue(plots.contains("\"samplePointId\":" + shot[0].getStringExtra("sample_id") + ","));
    }

    @Test
    public void fixesAreUploadedUntilTheRecordingStops() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyTrajectoryActivity.class)
                .putExtra("from_activity", SurveyTrajectoryPresenter.FromActivity.SurveyDrawFarmlandActivity)
                .putExtra("task_id", "1002");
        SurveyTrajectoryActivity activity = Robolectric.buildActivity(SurveyTrajectoryActivity.class, intent).setup().get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UpPointService.class, service).create().startCommand(0, 1);
        // Counts the fixes already stored for the user, so only uploads made by this test are
        // compared.
        final int held = uploaded().size();
        final Fixes fixes = new Fixes();
        EventBus.getDefault().register(fixes);
        double[][] walk = {{113.4300, 23.4200}, {113.4306, 23.4200}, {113.4306, 23.4206}};
        for (double[] fix : walk) {
            final int before = uploaded().size();
            Ui.locateAt(fix[0], fix[1]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Here the wait is on the backend's stored fixes rather than on events, so each fix is
            // known to be uploaded before the next is given.
            waitFor(() -> uploaded().size() > before);
        }
        EventBus.getDefault().unregister(fixes);
        // Slicing from held to the end keeps just the new uploads.
        List<TracksArea.Fix> uploaded = uploaded().subList(held, uploaded().size());
        assertEquals(walk.length, fixes.mFixes.size());
        assertEquals(walk.length, uploaded.size());
        for (int i = 0; i < walk.length; i++) {
            // Events and uploads must match index by index: coordinates within 1e-9 degrees and
            // times exactly.
            assertEquals(fixes.mFixes.get(i).getLongitude(), uploaded.get(i).longitude, 1e-9);
            assertEquals(fixes.mFixes.get(i).getLatitude(), uploaded.get(i).latitude, 1e-9);
            assertEquals(fixes.mFixes.get(i).getTime(), uploaded.get(i).time);
        }

        // finishing stops the recording: a further fix is not uploaded
        int requests = TestBackend.requestCount("tracks/trajectory/create");
        activity.findViewById(R.id.tv_finish).performClick();
        // This is the square's last corner, given after the finish click, and it must not produce
        // a create request.
        Ui.locateAt(113.4300, 23.4206);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestBackend.assertRequestCount("tracks/trajectory/create", requests);
    }

    private static List<TracksArea.Fix> uploaded() throws Exception {
        // Reads from the backend all the fixes stored for the test user.
        return TracksArea.fixes(TestBackend.get(), TestBackend.USERNAME);
    }

    @Test
    public void screenLockedWhileRecordingKeepsTheCpuAwake() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyTrajectoryActivity.class)
                .putExtra("from_activity", SurveyTrajectoryPresenter.FromActivity.SurveyDrawFarmlandActivity)
                .putExtra("task_id", "1002");
        // the phone's compass turns the location marker
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The rotation-vector sensor is added before the activity is built so the screen has
        // something to register on. The assert below checks that it did.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        ActivityController<SurveyTrajectoryActivity> screen = Robolectric.buildActivity(SurveyTrajectoryActivity.class, intent).setup();
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        Intent service;
        // Skips other started services until the ScreenLockService intent turns up.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!ScreenLockService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(ScreenLockService.class, service).create().startCommand(0, 1);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // A broadcast is only delivered when the main looper is idled. After that the latest wake
        // lock must exist and be held.
        shadowOf(Looper.getMainLooper()).idle();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock != null && lock.isHeld());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Screen-on must release that same lock.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isHeld());

        // leaving the screen stops the service (a locked screen no longer holds the CPU) and
        // the compass
        screen.pause().stop().destroy();
        // After destroy, a further screen-off must leave the earlier lock released, and no sensor
        // listener may remain.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isHeld());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /** The fixes the location service sends out. */
    public static class Fixes {
        /**
         * The list is filled on the main thread because delivery is in MAIN mode, and the tests
         * read it there too.
         */
        final List<LocationEntity> mFixes = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(LocationEntity entity) {
            mFixes.add(entity);
        }
    }
}
