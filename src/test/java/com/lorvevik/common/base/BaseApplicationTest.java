package com.lorvevik.common.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * BaseApplication starts (crash handler, Recovery, LeakCanary) and tracks open activity classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseApplicationTest {

    /**
     * What BaseApplication.onCreate leaves in the process is undone after each test: LeakCanary
     * allows one install per process, but Robolectric creates the Application again for every
     * test; and its crash handler, chained to the JVM's (none), would outlive the test and end
     * in a NullPointerException at the next uncaught exception.
     */
    @After
    public void forgetApplicationInstall() throws Exception {
        forgetInstall();
    }

    public static void forgetInstall() throws Exception {
        // Public and static so other tests that start BaseApplication can run the same cleanup.
        Field installed = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals")
                .getDeclaredField("installedRefWatcher");
        installed.setAccessible(true);
        installed.set(null, null);
        // Null puts uncaught exceptions back on the JVM's default handling.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void startsAndTracksActivityClasses() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // onCreate must have set the static app context before any activity exists.
        assertSame(app, BaseApplication.getAppContext());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(app.isActivityExistent(Activity.class));
        // Only one activity is open, so both checks must hold.
        assertTrue(app.isActivityOnlyExistent(Activity.class));

        controller.get().finish();
        controller.pause().stop().destroy();
        // The class is dropped from tracking once its only activity is finished and destroyed.
        assertFalse(app.isActivityExistent(Activity.class));

        // an activity brought back with its saved state in a new process
        Robolectric.buildActivity(Activity.class).setup(new Bundle());
        // setup(Bundle) hands the saved state to onCreate, and the class must still be tracked.
        assertTrue(app.isActivityExistent(Activity.class));
    }
}
