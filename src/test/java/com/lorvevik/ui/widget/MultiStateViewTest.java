/*
 * Inflates the refresh-list layout and checks that the multi-state view holds four state views
 * indexed 0 to 3, with the layout's RecyclerView as content at 0 and the loading view at 3.
 */
package com.lorvevik.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiStateViewTest {

    @Test
    public void showsOneStateAtATime() {
        Application app = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(app).inflate(R.layout.custom_refresh_recycle_view_layout, null);
        MultiStateView view = root.findViewById(R.id.multiStateView);

        // the child written in the layout is the content; it shows first
        assertTrue(view.getView(0) instanceof RecyclerView);
        assertEquals(View.VISIBLE, view.getView(0).getVisibility());
        // the loading view starts with a ProgressWheel (AddressPickerView colours it)
        assertTrue(((ViewGroup) view.getView(3)).getChildAt(0) instanceof ProgressWheel);

        // Each of the four states is set in turn and all four views checked, so exactly one is
        // VISIBLE and the rest are GONE, not INVISIBLE.
        for (int state = 0; state <= 3; state++) {
            view.setViewState(state);
            for (int other = 0; other <= 3; other++) {
                assertEquals(other == state ? View.VISIBLE : View.GONE, view.getView(other).getVisibility());
            }
        }
    }
}
