package com.lorvevik.picc.house;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
import com.lorvevik.picc.house.entry.HouseMapEntryActivity;
import com.lorvevik.picc.house.info.ShowHouseInfoActivity;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The house survey list of the house entry (home menu "house"): a village's tasks with the counts
 * per state, the user's own or everyone's, page by page, and deleting a task with a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseListTest {

    private ActivityController<HouseMapEntryActivity> mController;
    private HouseMapEntryActivity mActivity;

    @Before
    public void setUp() throws Exception {
        HouseApi.login();
        mController = Robolectric.buildActivity(HouseMapEntryActivity.class, new Intent()).setup();
        mActivity = mController.get();
        ((ViewGroup) mActivity.findViewById(R.id.segmentView)).getChildAt(1).performClick();
        waitFor(() -> list().getAdapter().getItemCount() > 0);
    }

    private RecyclerView list() {
        return mActivity.findViewById(R.id.houseListRecyclerView);
    }

    /** The list's village, picked as the address picker hands it back (the list reloads on resume). */
    private void pickVillage(long code) {
        mActivity.findViewById(R.id.villageListLayout).performClick();
        Intent picker = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        Intent result = new Intent();
        result.putExtra("intentResultAddressBean", HouseApi.village(code));
        mController.pause();
        shadowOf(mActivity).receiveResult(picker, Activity.RESULT_OK, result);
        mController.resume();
    }

    private List<String> shownNames() {
        HouseApi.layout(list());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            names.add(((TextView) list().getChildAt(i).findViewById(R.id.tv_insured_people)).getText().toString());
        }
        return names;
    }

    private String tab(int position) {
        return String.valueOf(((TabLayout) mActivity.findViewById(R.id.tableLayout)).getTabAt(position).getText());
    }

    @Test
    public void villageListsTheUsersTasksNewestFirstWithCounts() throws Exception {
        pickVillage(HouseApi.VILLAGE);
        waitFor(() -> "全部\n（2）".equals(tab(0)) && list().getAdapter().getItemCount() == 2);

        assertEquals("[陈小明, 陈大文]", shownNames().toString());
        View surveyed = list().getChildAt(0);
        assertEquals("已查勘", ((TextView) surveyed.findViewById(R.id.tv_status)).getText().toString());
        assertEquals("2间", ((TextView) surveyed.findViewById(R.id.tv_loss_number)).getText().toString());
        assertEquals("部分倒塌", ((TextView) surveyed.findViewById(R.id.tv_loss_type)).getText().toString());
        assertEquals("张三", ((TextView) surveyed.findViewById(R.id.tv_survey_house_people)).getText().toString());
        assertEquals("钱岗村", ((TextView) surveyed.findViewById(R.id.tv_village_name)).getText().toString());
        assertEquals("查勘中\n（1）", tab(1));
        assertEquals("已查勘\n（1）", tab(2));

        // the "surveying" tab asks for status 0 only
        ((TabLayout) mActivity.findViewById(R.id.tableLayout)).getTabAt(1).select();
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("[陈大文]", shownNames().toString());

        // a surveyed task opens its details
        ((TabLayout) mActivity.findViewById(R.id.tableLayout)).getTabAt(2).select();
        waitFor(() -> shownNames().equals(Collections.singletonList("陈小明")));
        list().getChildAt(0).performClick();
        Intent details = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ShowHouseInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(602, details.getIntExtra("task_id", -1));
    }

    @Test
    public void mineToggleShowsEveryonesTasks() throws Exception {
        pickVillage(HouseApi.OTHER_VILLAGE);
        waitFor(() -> "全部\n（0）".equals(tab(0)));
        assertEquals(0, list().getAdapter().getItemCount());

        mActivity.findViewById(R.id.ll_filter_list).performClick();
        waitFor(() -> list().getAdapter().getItemCount() > 0);
        // the seeded task of the other surveyor
        assertEquals("黄志强", shownNames().get(shownNames().size() - 1));
    }

    @Test
    public void longPressDeletesTheTask() throws Exception {
        // the delete marks the task's pending photos in ObjectBox, whose native library is x86-64 only
        String arch = System.getProperty("os.arch");
        Assume.assumeTrue("amd64".equals(arch) || "x86_64".equals(arch));
        JsonObject task = new JsonObject();
        task.addProperty("code", String.valueOf(HouseApi.EMPTY_VILLAGE));
        task.addProperty("customerName", "周五");
        task.addProperty("geoJson", "{\"x\":113.365,\"y\":23.135,\"spatialReference\":{\"wkid\":4490}}");
        int id = HouseApi.post("surveys/houseSurvey/create", task).getAsInt();
        pickVillage(HouseApi.EMPTY_VILLAGE);
        waitFor(() -> shownNames().contains("周五"));

        list().getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> HouseApi.get("surveys/houseSurvey/one", "id", id) == null && list().getAdapter().getItemCount() == 0);

        assertNull(HouseApi.get("surveys/houseSurvey/one", "id", id));
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals("全部\n（0）", tab(0));
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() throws Exception {
        for (int i = 1; i <= 21; i++) {
            JsonObject task = new JsonObject();
            task.addProperty("code", String.valueOf(HouseApi.PAGED_VILLAGE));
            task.addProperty("customerName", "户主" + i);
            task.addProperty("geoJson", "{\"x\":110.245,\"y\":21.395,\"spatialReference\":{\"wkid\":4490}}");
            HouseApi.post("surveys/houseSurvey/create", task);
        }
        pickVillage(HouseApi.PAGED_VILLAGE);
        // a page is 20 tasks
        waitFor(() -> "全部\n（21）".equals(tab(0)) && list().getAdapter().getItemCount() == 20);
        assertEquals(20, list().getAdapter().getItemCount());

        // at the end of the list, a pull up loads page 2
        View refresh = mActivity.findViewById(R.id.smartRefreshLayout);
        HouseApi.layout(mActivity.getWindow().getDecorView());
        list().scrollToPosition(19);
        HouseApi.layout(mActivity.getWindow().getDecorView());
        long time = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 500, 1100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 500, 700, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 500, 700, 0));
        waitFor(() -> list().getAdapter().getItemCount() == 21);

        assertEquals(21, list().getAdapter().getItemCount());
        // the oldest comes last
        list().scrollToPosition(20);
        HouseApi.layout(list());
        TextView last = list().findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.tv_insured_people);
        assertEquals("户主1", last.getText().toString());
    }
}
