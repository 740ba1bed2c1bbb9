/*
 * Runs the house map screen under Robolectric; setUp builds and lays it out before each test and
 * keeps it in fields that the small helpers share. Villages are picked through the address picker
 * with the extents HouseApi gives, and map taps go through Ui.tapAt at a longitude and latitude.
 * The task layer is counted through MapTestSupport's graphics count, while the rural-house layer
 * loads over the network, so its tap is repeated inside waitFor until the info panel shows the
 * owner. Each test ends by checking the intent started for the survey form.
 */
package com.lorvevik.picc.house;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.overlay.MapTestSupport;
import com.lorvevik.map.tiled.tdt.CreateTdtTileLayer;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.house.create.CreateHouseSurveyActivity;
import com.lorvevik.picc.house.entry.HouseMapEntryActivity;
import com.lorvevik.picc.house.entry.data.entity.HouseInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The house map of the house entry (home menu "house"): a village's survey tasks drawn as
 * polygons, tapping one shows its house and opens the task; a house tapped on the rural-house
 * layer shows with its owner and a survey of it is started.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseMapTest {

    private ActivityController<HouseMapEntryActivity> mController;
    private HouseMapEntryActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
        mController = Robolectric.buildActivity(HouseMapEntryActivity.class, new Intent()).setup();
        mActivity = mController.get();
        // Laid out once so later taps and isShown checks work on measured views.
        Ui.layout(mActivity.getWindow().getDecorView());
    }

    private MapView mapView() {
        return ((BaseMapView) mActivity.findViewById(R.id.baseMapView)).getMapView();
    }

    private void pickVillage(long code) {
        Ui.pickAddress(mController, R.id.ll_select_location, HouseApi.village(code));
    }

    private void tap(double longitude, double latitude) {
        Ui.tapAt(mapView(), longitude, latitude);
    }

    private int graphics() {
        return MapTestSupport.graphics(mapView());
    }

    private String text(int id) {
        return Ui.text(mActivity, id);
    }

    @Test
    public void villageTasksAreDrawnAndATappedTaskOpens() throws Exception {
        pickVillage(HouseApi.VILLAGE);
        assertEquals("钱岗村", text(R.id.tv_current_location));

        // The first click turns the task coverage layer on; the second, further down, turns it
        // off.
        mActivity.findViewById(R.id.survey_coverage_change_layer).performClick();
        // 601 and 602 of the village: one polygon graphic each
        waitFor(() -> graphics() == 2);
        assertEquals(2, graphics());

        // A point inside the village's extent, 113.4 to 113.45 by 23.4 to 23.45, and inside the
        // polygon of task 601.
        tap(113.44015, 23.44015);
        assertEquals("陈大文", text(R.id.tv_name));
        assertEquals("30.0m²", text(R.id.tv_house_area));
        assertEquals("2层", text(R.id.tv_floor));
        assertEquals("砖混", text(R.id.tv_structure));
        assertEquals("查勘中", text(R.id.tv_check_state));
        assertTrue(mActivity.findViewById(R.id.rl_info).isShown());

        // a task being surveyed is continued in the survey form
        mActivity.findViewById(R.id.tv_check_state).performClick();
        Intent form = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(CreateHouseSurveyActivity.class.getName(), form.getComponent().getClassName());
        // create_info false together with the task id means task 601 is continued rather than a
        // new survey made.
        assertEquals(601, form.getIntExtra("task_id", -1));
        assertFalse(form.getBooleanExtra("create_info", true));

        // turning the layer off clears the polygons and taps no longer hit them
        mActivity.findViewById(R.id.survey_coverage_change_layer).performClick();
        assertEquals(0, graphics());
        View info = mActivity.findViewById(R.id.rl_info);
        // With the layer off this tap finds no task, so the panel keeps the earlier name and stays
        // shown.
        tap(113.44054, 23.44014);
        assertEquals("陈大文", text(R.id.tv_name));
        assertTrue(info.isShown());
    }

    @Test
    public void tappedHouseShowsItsOwnerAndASurveyOfItIsStarted() throws Exception {
        pickVillage(HouseApi.VILLAGE);
        mActivity.findViewById(R.id.house_check_change_layer).performClick();
        // zoomed in on the houses; the rural-house layer of the village comes in over the network,
        // so the house is tapped until it answers
        mapView().setViewpointCenterAsync(new Point(113.4403, 23.4402, SpatialReference.create(4490)),
                CreateTdtTileLayer.getScaleByLevel(19));
        // Each pass taps again, because the house layer may still be loading on the earlier tries.
        waitFor(() -> {
            tap(113.44015, 23.440155);
            return "陈大文".equals(text(R.id.tv_name));
        });
        assertEquals("陈大文", text(R.id.tv_name));
        assertEquals("120.5m²", text(R.id.tv_house_area));
        assertEquals("2层", text(R.id.tv_floor));
        assertEquals("砖混", text(R.id.tv_structure));

        mActivity.findViewById(R.id.rl_create_task).performClick();
        Intent form = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(CreateHouseSurveyActivity.class.getName(), form.getComponent().getClassName());
        // create_info true with house_info means a new survey of the house the tap found.
        assertTrue(form.getBooleanExtra("create_info", false));
        HouseInfoEntity house = (HouseInfoEntity) form.getSerializableExtra("house_info");
        assertEquals("陈大文", house.getName());
        assertEquals("从化区太平镇钱岗村1号", house.getAuthenticRightAddress());
        assertEquals(HouseApi.VILLAGE, house.getCode());
        // The geometry is JSON holding rings, that is, a polygon.
        assertTrue(house.getGeometry().contains("rings"));
    }
}
