package com.lorvevik.ui.widget.showimage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvevik.ui.R;
import com.lorvevik.ui.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {

    @Test
    public void showsPositionAndPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class);
        intent.putStringArrayListExtra(ShowImageActivity.IMAGE_URL,
                new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg")));
        intent.putExtra(ShowImageActivity.IMAGE_POSITION, 1);
        ShowImageActivity activity = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();

        TextView position = activity.findViewById(R.id.tv_image_position);
        assertEquals("2/3", position.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_down_load).getVisibility());

        RecyclerViewPager pager = activity.findViewById(R.id.recyclerView);
        assertEquals(1, pager.getCurrentPosition());
        pager.smoothScrollToPosition(2);
        assertEquals("3/3", position.getText().toString());
        pager.smoothScrollToPosition(0);
        assertEquals("1/3", position.getText().toString());
    }
}
