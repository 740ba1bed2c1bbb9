package com.lorvevik;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("农险助手", app.getString(com.lorvevik.picc.R.string.app_name));
    }
}
