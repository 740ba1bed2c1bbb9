package com.lorvevik.ui.widget.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorvevik.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailActivityTest {

    @Test
    public void pagesThroughThePhotoList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class);
        intent.putStringArrayListExtra(PhotoDetailActivity.PHOTO_LIST,
                new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg")));
        PhotoDetailActivity activity = Robolectric.buildActivity(PhotoDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MyViewPager pager = activity.findViewById(R.id.view_pager);
        TextView index = activity.findViewById(R.id.tv_img_current_index);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_img_count)).getText().toString());
        assertEquals("1", index.getText().toString());

        pager.setCurrentItem(1, false);
        assertEquals("2", index.getText().toString());
        pager.setCurrentItem(2, false);
        assertEquals("3", index.getText().toString());
    }
}
