/*
 * A Robolectric test of the help screen against the test backend. After login, the screen loads
 * the help titles into its list. The test waits until three rows are laid out, checks the second
 * title, taps it, and expects a WebViewActivity intent carrying that title and its page URL.
 */
package com.lorvevik.picc.main.help;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Help (from the mine screen): the stand-in's help titles, and a title opens its page in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHelpTest {

    @Before
    public void logIn() throws Exception {
        // the declared permissions are granted, so the permission screen does not come first
        TestBackend.grantPermissions();
        TestBackend.login();
    }

    @Test
    public void titleOpensItsPageInTheWebView() throws Exception {
        final UserHelpActivity activity = Robolectric.buildActivity(UserHelpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHelpActivity.class)).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> {
            // getChildCount counts only laid-out rows, so every check first lays out all rows.
            Ui.layoutAllRows(list);
            return list.getChildCount() == 3;
        });
        assertEquals(3, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("如何上传离线照片", Ui.text(second, R.id.tv_help));

        second.findViewById(R.id.rl_user_help).performClick();
        final Intent[] page = new Intent[1];
        // The one-element array lets the lambda keep the intent. getNextStartedActivity hands each
        // intent out once, so the first non-null one is stored.
        waitFor(() -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(page[0]);
        assertEquals(WebViewActivity.class.getName(), page[0].getComponent().getClassName());
        assertEquals("如何上传离线照片", page[0].getStringExtra("web_title"));
        // The expected URL is the page the backend gives for the second help item.
        assertEquals("https://help.example/static/file/help-2.html", page[0].getStringExtra("web_url"));
    }
}
