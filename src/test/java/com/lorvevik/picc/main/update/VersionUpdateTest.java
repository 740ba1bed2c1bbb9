package com.lorvevik.picc.main.update;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Version (from the mine screen): the installed version and the one the stand-in publishes.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    @Before
    public void logIn() throws Exception {
        TestBackend.login();
    }

    @Test
    public void showsThePublishedVersionAndItsNotes() throws Exception {
        VersionUpdateActivity activity = Robolectric.buildActivity(VersionUpdateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VersionUpdateActivity.class)).setup().get();
        final TextView latest = activity.findViewById(R.id.tv_latest_version);
        final String expected = activity.getString(R.string.latest_version, "2.1.0");
        waitFor(() -> expected.equals(latest.getText().toString()));

        assertEquals(expected, latest.getText().toString());
        assertEquals("1. 新增房屋查勘\n2. 修复离线照片上传问题", ((TextView) activity.findViewById(R.id.tv_desc)).getText().toString());
    }
}
