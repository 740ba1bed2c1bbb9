/*
 * Drives the people map screen under Robolectric against the test backend. One test picks a
 * village and waits for its totals, then toggles the customer and plot layers while counting map
 * graphics, taps a customer and follows its details link. The other recreates the activity and
 * counts its fragments. Each test logs in, grants permissions and assigns mController itself. The
 * helpers mapView, graphics and text read mActivity, so they work only once a test has set it,
 * while fragments goes through mController and so follows recreated instances.
 */
package com.lorvevik.picc.peoplemanage;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.overlay.MapTestSupport;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.house.HouseApi;
import com.lorvevik.ui.widget.segment.SegmentedControlView;
import com.lorvevik.picc.peoplemanage.entry.PeopleListFragment;
import com.lorvevik.picc.peoplemanage.entry.PeopleMapEnterActivity;
import com.lorvevik.picc.peoplemanage.entry.PeopleMapFragment;
import com.lorvevik.picc.peoplemanage.info.PeopleInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The customer map of the customer entry (home menu "customer"): a village's totals, its customers
 * as markers; a tapped customer shows with its plots and opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleMapTest {

    /**
     * Holds the built activity; recreate() swaps the instance get() returns, which is why later
     * lookups go through get() again.
     */
    private ActivityController<PeopleMapEnterActivity> mController;
    private PeopleMapEnterActivity mActivity;

    private MapView mapView() {
        return ((BaseMapView) mActivity.findViewById(R.id.baseMapView)).getMapView();
    }

    /**
     * Graphics on the map as MapTestSupport counts them; the tests compare against a count taken
     * just before an action, never against a fixed total.
     */
    private int graphics() {
        return MapTestSupport.graphics(mapView());
    }

    private String text(int id) {
        return Ui.text(mActivity, id);
    }

    @Test
    public void villageShowsTotalsAndCustomers() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
        mController = Robolectric.buildActivity(PeopleMapEnterActivity.class, new Intent()).setup();
        mActivity = mController.get();
        Ui.layout(mActivity.getWindow().getDecorView());

        Ui.pickAddress(mController, R.id.ll_select_location, HouseApi.village(HouseApi.VILLAGE));
        // 李大山 (5 亩, one plot measured 2.4) and 李小河 (3 亩, no plot)
        waitFor(() -> "2".equals(text(R.id.tv_people_count)));
        assertEquals("2", text(R.id.tv_people_count));
        assertEquals("8", text(R.id.tv_people_land_area));
        assertEquals("2.4", text(R.id.tv_people_measuring_area));

        // Turning on the customer layer must add exactly one marker per customer, two here.
        int before = graphics();
        mActivity.findViewById(R.id.peopleControl).performClick();
        waitFor(() -> graphics() == before + 2);
        assertEquals(before + 2, graphics());

        // This point lies on the first customer's marker, so the info panel fills with that
        // customer's figures and becomes visible.
        Ui.tapAt(mapView(), 113.42, 23.42);
        assertEquals("李大山", text(R.id.tv_people_name));
        assertEquals("5", text(R.id.tv_land_area));
        assertEquals("2.4", text(R.id.tv_measuring_area));
        assertTrue(mActivity.findViewById(R.id.ll_people_info).isShown());

        // the plots layer draws the customer's plot: its outline and its area label
        int markers = graphics();
        mActivity.findViewById(R.id.peopleLandControl).performClick();
        waitFor(() -> graphics() == markers + 2);
        assertEquals(markers + 2, graphics());

        mActivity.findViewById(R.id.rl_info).performClick();
        // getNextStartedActivity returns the intent the tap launched; the -1 default makes a
        // missing task id fail the check against 701.
        Intent details = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PeopleInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(701, details.getIntExtra("people_task_id", -1));
    }

    /**
     * Turning the phone rebuilds the screen with one map, and with the list still chosen when the
     * list was showing.
     */
    @Test
    public void rebuiltScreenKeepsOneMapAndTheChosenList() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
        mController = Robolectric.buildActivity(PeopleMapEnterActivity.class, new Intent()).setup();
        mController.recreate();
        // Fragment work after recreation is posted to the main looper; idling runs it so the count
        // sees the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        // One map fragment means recreation restored the existing fragment instead of adding a
        // second one.
        assertEquals(1, fragments(PeopleMapFragment.class));

        SegmentedControlView segments = mController.get().findViewById(R.id.segmentView);
        // Child 1 of the segmented control is the list segment; after recreation it must still be
        // selected and its RecyclerView shown.
        segments.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mController.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        segments = mController.get().findViewById(R.id.segmentView);
        assertEquals(1, segments.getSelectedPosition());
        assertEquals(1, fragments(PeopleListFragment.class));
        assertTrue(mController.get().findViewById(R.id.houseListRecyclerView).isShown());
    }

    /**
     * Counts the fragments of the given class, subclasses included through isInstance, in the
     * current activity's support fragment manager.
     */
    private int fragments(Class<?> type) {
        int count = 0;
        for (Fragment fragment : mController.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                count++;
            }
        }
        return count;
    }
}
