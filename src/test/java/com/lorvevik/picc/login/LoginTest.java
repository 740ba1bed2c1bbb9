/*
 * Checks the login screen in three cases: the right password, a wrong password, and an empty
 * username. loginWith builds a fresh LoginActivity, types both fields and clicks login without
 * waiting. Each test then waits for the outcome and reads the started intents, the toasts, the
 * finishing flag and the UserInfo singleton. Request counts on the backend prove that the
 * empty-username case sends nothing.
 */
package com.lorvevik.picc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lorvevik.picc.TestBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The login against the backend stand-in and its seeded user (seed.json: zhangsan, Picc@2024).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Taken from TestBackend, so they match the user it seeds.
     */
    private static final String USERNAME = TestBackend.USERNAME;
    private static final String PASSWORD = TestBackend.PASSWORD;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once, before any test of the class, so the backend is touched before the first
        // activity sends a request.
        TestBackend.get();
    }

    /**
     * Returns right after the click; callers wait for the outcome themselves.
     */
    private static LoginActivity loginWith(String username, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(username);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        return activity;
    }

    @Test
    public void rightPasswordOpensTheHomeScreen() throws Exception {
        final LoginActivity activity = loginWith(USERNAME, PASSWORD);
        final Intent[] main = new Intent[1];
        // the started activity of the home screen, others (such as a permission screen) skipped
        waitFor(() -> (main[0] = Ui.started(activity, MainActivity.class)) != null);

        assertNotNull("MainActivity started", main[0]);
        assertTrue(activity.isFinishing());
        // A logged-in bean holds a non-empty token and the seeded user's id, 1.
        assertFalse(UserInfo.getInstance().getLoginBean().getToken().isEmpty());
        assertEquals(1, UserInfo.getInstance().getLoginBean().getId());

        // The home screen opens the ObjectBox store.
        Ui.assumeObjectBox();
        // Built from the started intent, so the home screen receives what the login passed on.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        assertNotNull(home.getSupportFragmentManager().findFragmentById(R.id.fl_content));
        assertTrue(home.findViewById(R.id.mainToolGridView).isShown());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() throws Exception {
        final LoginActivity activity = loginWith(USERNAME, "Wrong@2024");
        // The server's refusal must map to this resource string.
        final String expected = activity.getString(R.string.USERNAME_OR_PASSWORD_ERROR);
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertNull(Ui.started(activity, MainActivity.class));
        assertFalse(activity.isFinishing());
        // A failed login leaves the UserInfo singleton logged out.
        assertFalse(UserInfo.getInstance().isLogin());
    }

    @Test
    public void emptyUsernameShowsHintAndSendsNothing() throws Exception {
        // The count is read first, so only requests made by this login are measured.
        int before = TestBackend.requestCount("users/login");
        LoginActivity activity = loginWith("", PASSWORD);
        // A single idle is enough here because the check runs locally, with nothing asynchronous.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.please_input_username), ShadowToast.getTextOfLatestToast());
        TestBackend.assertRequestCount("users/login", before);
        assertFalse(activity.isFinishing());
    }
}
