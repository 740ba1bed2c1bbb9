/*
 * Drives the house survey list under Robolectric against the test backend. setUp logs in, grants
 * permissions, builds the entry screen, switches its segment view to the list and waits for a
 * first load. Each test then picks a village through the address picker and waits for the expected
 * state before asserting on rows, per-state tab counts, request counts and the intents that row
 * clicks start. The helpers look the views up again on every call, so they always read what the
 * screen currently shows after a reload.
 */
package com.lorvevik.picc.house;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.house.entry.HouseMapEntryActivity;
import com.lorvevik.picc.house.info.ShowHouseInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/**
 * The house survey list of the house entry (home menu "house"): a village's tasks with the counts
 * per state, the user's own or everyone's, page by page, and deleting a task with a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseListTest {

    /**
     * Kept for Ui.pickAddress, which takes the controller rather than only the activity.
     */
    private ActivityController<HouseMapEntryActivity> mController;
    private HouseMapEntryActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Login and permissions come before the activity is built, so the screen starts with a
        // session.
        TestBackend.login();
        TestBackend.grantPermissions();
        // setup() takes the activity through create, start and resume before any view is looked
        // up.
        mController = Robolectric.buildActivity(HouseMapEntryActivity.class, new Intent()).setup();
        mActivity = mController.get();
        ((ViewGroup) mActivity.findViewById(R.id.segmentView)).getChildAt(1).performClick();
        waitFor(() -> list().getAdapter().getItemCount() > 0);
    }

    /**
     * Looked up on every call, so callers get the view currently in the layout rather than a stale
     * reference.
     */
    private RecyclerView list() {
        return mActivity.findViewById(R.id.houseListRecyclerView);
    }

    /** The list's village, picked as the address picker hands it back (the list reloads on resume). */
    private void pickVillage(long code) {
        Ui.pickAddress(mController, R.id.villageListLayout, HouseApi.village(code));
    }

    /**
     * Reads each row's tv_insured_people text in list order. Tests compare its toString, for
     * example "[a, b]", against the expected order.
     */
    private List<String> shownNames() {
        return Ui.texts(list(), R.id.tv_insured_people);
    }

    /**
     * A tab title holds a label and, on a second line, a count in full-width parentheses; with two
     * tasks, tab 0 reads "全部\n（2）".
     */
    private String tab(int position) {
        return String.valueOf(((TabLayout) mActivity.findViewById(R.id.tableLayout)).getTabAt(position).getText());
    }

    @Test
    public void villageListsTheUsersTasksNewestFirstWithCounts() throws Exception {
        // Tab titles and rows are filled separately, so the wait needs both the total in tab 0 and
        // the two rows before anything is read.
        pickVillage(HouseApi.VILLAGE);
        waitFor(() -> "全部\n（2）".equals(tab(0)) && list().getAdapter().getItemCount() == 2);

        assertEquals("[陈小明, 陈大文]", shownNames().toString());
        // Row 0 is the newer task, the surveyed one. Its status, loss count, loss type, surveyor
        // and village are each checked.
        View surveyed = list().getChildAt(0);
        assertEquals("已查勘", Ui.text(surveyed, R.id.tv_status));
        assertEquals("2间", Ui.text(surveyed, R.id.tv_loss_number));
        assertEquals("部分倒塌", Ui.text(surveyed, R.id.tv_loss_type));
        assertEquals("张三", Ui.text(surveyed, R.id.tv_survey_house_people));
        assertEquals("钱岗村", Ui.text(surveyed, R.id.tv_village_name));
        // One task in each state gives the total of 2 shown on tab 0.
        assertEquals("查勘中\n（1）", tab(1));
        assertEquals("已查勘\n（1）", tab(2));

        // the "surveying" tab asks for status 0 only
        ((TabLayout) mActivity.findViewById(R.id.tableLayout)).getTabAt(1).select();
        // Only the task still being surveyed remains.
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("[陈大文]", shownNames().toString());

        // a surveyed task opens its details
        ((TabLayout) mActivity.findViewById(R.id.tableLayout)).getTabAt(2).select();
        waitFor(() -> shownNames().equals(Collections.singletonList("陈小明")));
        // Clicking the only surveyed row must start ShowHouseInfoActivity with that task's id in
        // the "task_id" extra. getNextStartedActivity reads the intent Robolectric recorded.
        list().getChildAt(0).performClick();
        Intent details = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ShowHouseInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(602, details.getIntExtra("task_id", -1));
    }

    @Test
    public void quickTabSwitchShowsOnlyTheLastTabsTasks() throws Exception {
        pickVillage(HouseApi.VILLAGE);
        waitFor(() -> list().getAdapter().getItemCount() == 2);
        // The list path's request count is taken before the switches, so the test can require
        // exactly two new requests.
        final String path = "surveys/houseSurvey/findListByCodeDate";
        final int before = TestBackend.requestCount(path);

        // "surveying" is left before its answer comes
        TabLayout tabs = mActivity.findViewById(R.id.tableLayout);
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        // Once both requests are counted and rows are shown, only tab 2's surveyed task may be
        // listed. A late answer for tab 1 must not replace tab 2's rows.
        waitFor(() -> TestBackend.requestCount(path) == before + 2 && !shownNames().isEmpty());
        TestBackend.assertRequestCount(path, before + 2);

        assertEquals("[陈小明]", shownNames().toString());
    }

    @Test
    public void mineToggleShowsEveryonesTasks() throws Exception {
        // This village has none of the user's tasks, so tab 0 shows a zero count and the list
        // stays empty until the filter is toggled.
        pickVillage(HouseApi.OTHER_VILLAGE);
        waitFor(() -> "全部\n（0）".equals(tab(0)));
        assertEquals(0, list().getAdapter().getItemCount());

        // ll_filter_list switches from the user's own tasks to everyone's.
        mActivity.findViewById(R.id.ll_filter_list).performClick();
        waitFor(() -> list().getAdapter().getItemCount() > 0);
        // the seeded task of the other surveyor
        assertEquals("黄志强", shownNames().get(shownNames().size() - 1));
    }

    @Test
    public void longPressDeletesTheTask() throws Exception {
        // the delete marks the task's pending photos in ObjectBox
        Ui.assumeObjectBox();
        // createTask returns the new task's id, used at the end to look the task up on the
        // backend.
        int id = HouseApi.createTask(HouseApi.EMPTY_VILLAGE, "周五", 113.365, 23.135);
        pickVillage(HouseApi.EMPTY_VILLAGE);
        waitFor(() -> shownNames().contains("周五"));

        // The created task is the only row. A long press opens a dialog whose tvConfirm carries
        // out the delete.
        list().getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // The wait needs both the backend lookup returning null and the emptied list, because the
        // server side and the screen change separately.
        waitFor(() -> TestBackend.get("surveys/houseSurvey/one", "id", id) == null && list().getAdapter().getItemCount() == 0);

        assertNull(TestBackend.get("surveys/houseSurvey/one", "id", id));
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals("全部\n（0）", tab(0));
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() throws Exception {
        // 21 tasks are one more than a page of 20, so the first load shows 20 rows while tab 0
        // counts all 21.
        for (int i = 1; i <= 21; i++) {
            HouseApi.createTask(HouseApi.PAGED_VILLAGE, "户主" + i, 110.245, 21.395);
        }
        pickVillage(HouseApi.PAGED_VILLAGE);
        // a page is 20 tasks
        waitFor(() -> "全部\n（21）".equals(tab(0)) && list().getAdapter().getItemCount() == 20);
        assertEquals(20, list().getAdapter().getItemCount());

        // at the end of the list, a pull up loads page 2
        Ui.layout(mActivity.getWindow().getDecorView());
        // Layout is forced before and after scrolling to row 19, the last loaded row. The drag on
        // smartRefreshLayout then acts as the pull up at the end of the list.
        list().scrollToPosition(19);
        Ui.layout(mActivity.getWindow().getDecorView());
        Ui.drag(mActivity.findViewById(R.id.smartRefreshLayout), 1500, 700);
        // Page 2 brings the one remaining task, making 21 rows.
        waitFor(() -> list().getAdapter().getItemCount() == 21);

        assertEquals(21, list().getAdapter().getItemCount());
        // the oldest comes last
        assertEquals("户主1", Ui.rowText(list(), 20, R.id.tv_insured_people));
    }
}
