/*
 * Tests the forgotten-password flow, starting from the SMS code screen as the login screen opens
 * it. The test asks the backend for a code through the screen, reads the recorded code back with
 * PasswordArea.sentCode, and types it, or a changed copy, into the code input. It then follows the
 * intents each screen starts: to the reset screen, then to logging in. The backend handle is taken
 * once per class. Every test ends by restoring the seeded password through the same send-code and
 * reset requests.
 */
package com.lorvevik.picc.password;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvevik.backend.BackendServer;
import com.lorvevik.backend.PasswordArea;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.util.EncryptUtil;
import com.lorvevik.picc.login.LoginActivity;
import com.lorvevik.picc.main.MainActivity;
import com.lorvevik.ui.widget.VerificationCodeInput;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Forgotten password, as the login screen starts it: the SMS code the stand-in sends, its check,
 * and the new password, which then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /**
     * Typed into both password fields of the reset screen, then used to log in.
     */
    private static final String NEW_PASSWORD = "Rice#2025a";

    /**
     * Shared by the static setPassword and the code helper to read the code the backend recorded
     * for a phone number.
     */
    private static BackendServer sBackend;

    @BeforeClass
    public static void startBackend() throws Exception {
        sBackend = TestBackend.get();
    }

    /** Puts the seeded password back through the stand-in's own paths, so other tests log in. */
    @After
    public void restorePassword() throws Exception {
        // Runs after every test, even a failing one, so a changed password never leaks into later
        // tests.
        setPassword(TestBackend.PASSWORD);
    }

    /**
     * Resets a password without the UI. It sends a code, reads it back, then posts it with the
     * password encrypted as the app does, once for each of password1 and password2. A null answer
     * to the reset fails the assertion.
     */
    private static void setPassword(String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("telphone", TestBackend.USERNAME);
        TestBackend.post("users/sendVerificationCode", body);
        // Read only after sendVerificationCode has been posted, because the code wanted is the one
        // that send produced.
        body.addProperty("verificationCode", PasswordArea.sentCode(sBackend, TestBackend.USERNAME));
        body.addProperty("password1", EncryptUtil.getEncryptPassword(password));
        body.addProperty("password2", EncryptUtil.getEncryptPassword(password));
        assertNotNull("reset", TestBackend.post("users/resetPassword", body));
    }

    /** The SMS screen as the login screen opens it, with the code sent and typed in (or a wrong one). */
    private SmsVerificationCodeActivity codeTyped(boolean right) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmsVerificationCodeActivity.class);
        // The number goes in the "telephone" extra, where the login screen passes it.
        intent.putExtra("telephone", TestBackend.USERNAME);
        SmsVerificationCodeActivity activity = Robolectric.buildActivity(SmsVerificationCodeActivity.class, intent).setup().get();
        final TextView time = activity.findViewById(R.id.tv_time);
        // Clicking tv_time requests the code. The wait ends when the label turns into a countdown
        // ending in "秒)".
        time.performClick();
        waitFor(() -> time.getText().toString().endsWith("秒)"));
        assertNotNull("code sent", PasswordArea.sentCode(sBackend, TestBackend.USERNAME));

        VerificationCodeInput input = activity.findViewById(R.id.verificationCodeInput);
        String sent = PasswordArea.sentCode(sBackend, TestBackend.USERNAME);
        // A wrong code changes only the first digit, one up with wrap from 9 to 0. A sent "483920"
        // becomes "583920", and a leading 9 becomes 0.
        String typed = right ? sent : (char) ('0' + (sent.charAt(0) - '0' + 1) % 10) + sent.substring(1);
        // Each child of the code input is an EditText taking one digit, filled in order.
        for (int i = 0; i < typed.length(); i++) {
            ((EditText) input.getChildAt(i)).setText(String.valueOf(typed.charAt(i)));
        }
        // The complete button must be enabled once every digit is in.
        assertTrue(activity.findViewById(R.id.btn_complete).isEnabled());
        return activity;
    }

    @Test
    public void sentCodeLetsTheNewPasswordLogIn() throws Exception {
        final SmsVerificationCodeActivity sms = codeTyped(true);
        // With the right code, the SMS screen starts ResetPasswordActivity. The one-slot array
        // lets the lambda hand back the intent it found.
        sms.findViewById(R.id.btn_complete).performClick();
        final Intent[] reset = new Intent[1];
        waitFor(() -> (reset[0] = Ui.started(sms, ResetPasswordActivity.class)) != null);
        assertNotNull("reset screen opened", reset[0]);

        // Built from the intent the SMS screen started, so it gets whatever extras that screen
        // passed on.
        final ResetPasswordActivity resetScreen = Robolectric.buildActivity(ResetPasswordActivity.class, reset[0]).setup().get();
        ((EditText) resetScreen.findViewById(R.id.et_password)).setText(NEW_PASSWORD);
        ((EditText) resetScreen.findViewById(R.id.et_password2)).setText(NEW_PASSWORD);
        resetScreen.findViewById(R.id.submit_button).performClick();
        // The reset uses the code up. (The screen then closes all screens and opens the login
        // screen; under the unit-test application, TestAppApplication, that step has no activity
        // list to close and stops there.)
        waitFor(() -> PasswordArea.sentCode(sBackend, TestBackend.USERNAME) == null);
        // Repeats the waited-for condition, so the test fails here if it never became true.
        assertNull(PasswordArea.sentCode(sBackend, TestBackend.USERNAME));

        // the new password logs in
        final LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) loginScreen.findViewById(R.id.et_username)).setText(TestBackend.USERNAME);
        ((EditText) loginScreen.findViewById(R.id.et_password)).setText(NEW_PASSWORD);
        // The login counts as successful when the login screen starts MainActivity.
        loginScreen.findViewById(R.id.tv_login).performClick();
        final Intent[] main = new Intent[1];
        waitFor(() -> (main[0] = Ui.started(loginScreen, MainActivity.class)) != null);
        assertNotNull("logged in with the new password", main[0]);
    }

    /** A weak password (set at the server) logs in but is sent to the reset, keeping no session. */
    @Test
    public void weakPasswordLoginKeepsNoSession() throws Exception {
        // A digits-only password is set at the backend directly, bypassing the app's reset screen.
        setPassword("12345678");
        final LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) loginScreen.findViewById(R.id.et_username)).setText(TestBackend.USERNAME);
        ((EditText) loginScreen.findViewById(R.id.et_password)).setText("12345678");
        loginScreen.findViewById(R.id.tv_login).performClick();
        // For this password, the login screen starts the SMS code screen instead of MainActivity.
        waitFor(() -> Ui.started(loginScreen, SmsVerificationCodeActivity.class) != null);

        // No session is left behind: the user info reports no login, and a freshly built login
        // screen neither starts MainActivity nor finishes itself.
        assertFalse(UserInfo.getInstance().isLogin());
        LoginActivity relaunched = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(Ui.started(relaunched, MainActivity.class));
        assertFalse(relaunched.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedAndStays() throws Exception {
        final SmsVerificationCodeActivity sms = codeTyped(false);
        sms.findViewById(R.id.btn_complete).performClick();
        // The expected toast comes from the app's string resource, so the check follows whatever
        // that resource holds.
        final String expected = sms.getString(R.string.VERIFICATION_CODE_ERROR);
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        // After the refusal, no reset screen is started and the SMS screen stays open for another
        // try.
        assertNull(Ui.started(sms, ResetPasswordActivity.class));
        assertFalse(sms.isFinishing());
    }
}
