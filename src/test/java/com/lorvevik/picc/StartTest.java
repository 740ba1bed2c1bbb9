/*
 * Robolectric test of the start-up wiring: the running Application must be AppApplication, the
 * launcher intent must resolve to LoginActivity, and starting that activity with the launch intent
 * must show the username, password and login views.
 */
package com.lorvevik.picc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the manifest's application and launcher activity come up and show the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Starts the backend server and sets the picc.baseUrl and picc.updateUrl properties before
        // any test builds the activity.
        TestBackend.get();
    }

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("application is " + app.getClass(), app instanceof AppApplication);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A null intent here means the manifest declares no launcher activity.
        assertNotNull("manifest has a launcher activity", launch);
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // The class is loaded from the intent's component name, so the activity started is the one
        // the manifest names, not a hard-coded class.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(activity.findViewById(R.id.et_username).isShown());
        assertTrue(activity.findViewById(R.id.et_password).isShown());
        TextView login = activity.findViewById(R.id.tv_login);
        assertTrue(login.isShown());
        // The login button's text is compared with the string resource, not a literal, so the
        // check holds under any locale the resources provide.
        assertEquals(app.getString(R.string.login), login.getText().toString());
    }
}
