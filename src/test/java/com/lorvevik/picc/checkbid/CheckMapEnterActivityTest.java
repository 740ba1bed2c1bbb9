/*
 * Drives the check-bid entry screen under Robolectric against the test backend, and checks its
 * statistics, list, map, drawer filter, delete and search. Each test builds the entry activity and
 * then picks a village or a town through the address picker. It then polls with waitFor until the
 * asynchronous loads reach the views, and only then asserts. The list and pull-up helpers share no
 * state. Tests that seed tasks through CheckBidApi do so before the village is opened, so that its
 * first load already includes them.
 */
package com.lorvevik.picc.checkbid;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.overlay.MapTestSupport;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.checkbid.entry.CheckMapEnterActivity;
import com.lorvevik.picc.checkbid.draw.CheckBidDrawFarmlandActivity;
import com.lorvevik.picc.checkbid.entry.CheckListFragment;
import com.lorvevik.picc.checkbid.entry.CheckMapFragment;
import com.lorvevik.picc.checkbid.search.SearchCheckBidActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The check-bid entry as the home menu "standard" opens it: a village picked on the map shows its
 * statistics, and the list the village's tasks with their counts, page by page; a task deleted by a
 * long press, the drawer's filter, and the search by policy number. On the village's map, the
 * checked plots and, for a tapped sample point, its land info.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckMapEnterActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each activity is built after the test backend login and with
        // permissions already granted.
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    /** Picks the village through the map's address picker, as its result comes back. */
    static CheckMapEnterActivity openVillage() {
        // Opens the shared default village in 太平镇; the later counts and rows (two insured farmers,
        // one task) depend on that seeded data.
        return openVillage(CheckBidApi.VILLAGE, "太平镇", "钱岗村");
    }

    static CheckMapEnterActivity openVillage(long code, String town, String name) {
        // setup() takes the activity through its lifecycle so its views exist, and then the
        // address pick plays back the result that the location row's picker would return.
        CheckMapEnterActivity activity = Robolectric.buildActivity(CheckMapEnterActivity.class, new Intent()).setup().get();
        Ui.pickAddress(activity, R.id.ll_select_location, CheckBidApi.village(code, town, name));
        return activity;
    }

    @Test
    public void villageShowsStatisticsThenTasksInList() throws Exception {
        final CheckMapEnterActivity activity = openVillage();
        // 投保农户 2 (seeded insured farmers), 验标农户 1 (the handed-in sample form of 李四)
        waitFor(() -> "2".equals(Ui.text(activity, R.id.tv_village_name)));
        // The insured-farmer count lands in the view named tv_village_name here.
        assertEquals("2", Ui.text(activity, R.id.tv_village_name));
        assertEquals("1", Ui.text(activity, R.id.tv_check_village_number));
        // The ratio follows from the two counts: 1 checked out of 2 insured gives 50.0%, shown
        // with one decimal.
        assertEquals("50.0%", Ui.text(activity, R.id.tv_check_proportion));

        ((ViewGroup) activity.findViewById(R.id.segmentView)).getChildAt(1).performClick();
        // The segment's second child switches to the list, and the list's recycler view may not
        // exist right after the click, so it is null-checked before its adapter is read.
        waitFor(() -> activity.findViewById(R.id.checkListRecyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.checkListRecyclerView)).getAdapter().getItemCount() == 1);
        RecyclerView list = activity.findViewById(R.id.checkListRecyclerView);
        // Rows are laid out first so that getChildAt(0) returns the bound view of the single item.
        Ui.layoutAllRows(list);
        View row = list.getChildAt(0);
        assertEquals("钱岗村", Ui.text(row, R.id.checkBidItemVillage));
        assertEquals("HU3水稻种植保险", Ui.text(row, R.id.checkItemTypeInsurance));
        assertEquals("验标中", Ui.text(row, R.id.itemStateDesTextView));
        assertEquals("张三", Ui.text(row, R.id.tv_check_people));
        // standardTime is in seconds: the seeded task is checked today
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()), Ui.text(row, R.id.checkBidTime));
        TabLayout tabs = activity.findViewById(R.id.tableLayout);
        // The tab counts load separately from the rows, so they get their own wait; each label is
        // a status name, a newline and the count in full-width parentheses.
        waitFor(() -> String.valueOf(tabs.getTabAt(0).getText()).contains("1"));
        assertEquals("全部\n（1）", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("验标中\n（1）", String.valueOf(tabs.getTabAt(2).getText()));
        // The list fragment is looked up by its class name used as tag, so the switch must have
        // added it under that tag and made it visible.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(CheckListFragment.class.getName()).isVisible());
    }

    /**
     * Turning the phone rebuilds the screen: it keeps one map, whether the map or the list was
     * showing.
     */
    @Test
    public void rebuiltScreenKeepsOneMap() throws Exception {
        ActivityController<CheckMapEnterActivity> controller = Robolectric.buildActivity(CheckMapEnterActivity.class, new Intent()).setup();
        // recreate rebuilds the activity as a configuration change does, and idling the main
        // looper lets pending fragment transactions run before the map fragments are counted.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // A count of 2 here would mean that the restored map fragment and a newly added one both
        // survived the rebuild.
        assertEquals(1, mapFragments(controller.get()));

        ((ViewGroup) controller.get().findViewById(R.id.segmentView)).getChildAt(1).performClick();
        // The second rebuild happens while the list is showing, which covers restoring when the
        // map is not the visible segment.
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mapFragments(controller.get()));
    }

    /**
     * Counts by type rather than by tag, so duplicate maps are caught however they were added;
     * returns 0 when the manager holds none.
     */
    private static int mapFragments(CheckMapEnterActivity activity) {
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CheckMapFragment) {
                count++;
            }
        }
        return count;
    }

    /** The polygons drawn on the map that contain the point. */
    private static int polygonsAt(MapView map, double x, double y) {
        // Callers pass longitude as x and latitude as y.
        Point point = new Point(x, y, SpatialReference.create(4490));
        int count = 0;
        // Only polygon geometries are counted, across every overlay, so markers and labels at the
        // same spot are ignored; a plot drawn twice counts twice.
        for (GraphicsOverlay overlay : map.getGraphicsOverlays()) {
            for (Graphic graphic : overlay.getGraphics()) {
                if (graphic.getGeometry() instanceof Polygon && GeometryEngine.intersects(graphic.getGeometry(), point)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void villageMapShowsCheckedPlotsAndTappedSample() throws Exception {
        final CheckMapEnterActivity activity = openVillage();
        final MapView map = ((BaseMapView) activity.findViewById(R.id.baseMapView)).getMapView();
        // the plot of the seeded sample point 201 (113.420 .. 113.421, 23.420 .. 23.421)
        waitFor(() -> polygonsAt(map, 113.4205, 23.4205) > 0);
        // The probe point is the plot's centre: (113.420 + 113.421) / 2 = 113.4205, and likewise
        // 23.4205; exactly one polygon must cover it, so a duplicated plot fails.
        assertEquals(1, polygonsAt(map, 113.4205, 23.4205));

        // Tapping the plot's centre selects that sample point, and its land info then loads
        // asynchronously, so the test waits for the owner name before it reads the other fields.
        Ui.tapAt(map, 113.4205, 23.4205);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> "李四".equals(Ui.text(root, R.id.tv_land_name)));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_land_info).getVisibility());
        assertEquals("李四", Ui.text(root, R.id.tv_land_name));
        assertEquals("(集体)", Ui.text(root, R.id.tv_land_type));
        assertEquals("水稻", Ui.text(root, R.id.tv_crop));
        assertEquals("1.5亩", Ui.text(root, R.id.tv_area));
        assertEquals("验标正常", Ui.text(root, R.id.tv_check_state));
        // the task is not ended yet
        assertEquals("暂无", Ui.text(root, R.id.tv_create_time));
    }

    @Test
    public void townShowsVillageMarkersThatOpenTheVillage() throws Exception {
        // A town division is picked instead of a village, so the same count views show town
        // figures, which are told apart by the caption in tv_village_info.
        CheckMapEnterActivity activity = Robolectric.buildActivity(CheckMapEnterActivity.class, new Intent()).setup().get();
        Ui.pickAddress(activity, R.id.ll_select_location,
                Ui.division("太平镇", "广东省 广州市 从化区 太平镇", 3, 440117101000L, 113.4, 23.4, 113.55, 23.5));
        View root = activity.getWindow().getDecorView();
        // 太平镇 has two villages (commons), none checked to the end yet
        waitFor(() -> "行政村(个)".equals(Ui.text(root, R.id.tv_village_info)));
        assertEquals("2", Ui.text(root, R.id.tv_village_name));
        assertEquals("0", Ui.text(root, R.id.tv_check_village_number));

        // the marker of 钱岗村, at the village's centre, opens the village
        MapView map = ((BaseMapView) activity.findViewById(R.id.baseMapView)).getMapView();
        // The check uses startsWith because a marker label may carry more text after the village
        // name.
        waitFor(() -> MapTestSupport.labels(map).stream().anyMatch(label -> label.startsWith("钱岗村")));
        // 113.425, 23.425 is where the 钱岗村 marker sits; after the tap, the caption switches to the
        // insured-farmer one and the current location reads the village name.
        Ui.tapAt(map, 113.425, 23.425);
        waitFor(() -> "投保农户数(户)".equals(Ui.text(root, R.id.tv_village_info)));
        assertEquals("2", Ui.text(root, R.id.tv_village_name));
        assertEquals("钱岗村", Ui.text(root, R.id.tv_current_location));
    }

    /** The shown list after switching to it, once it holds that many rows. */
    private static RecyclerView list(CheckMapEnterActivity activity, int rows) throws Exception {
        ((ViewGroup) activity.findViewById(R.id.segmentView)).getChildAt(1).performClick();
        // The wait is for an exact row count, so callers must know how many rows the first load
        // brings (10 for a page, fewer for a small village).
        waitFor(() -> activity.findViewById(R.id.checkListRecyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.checkListRecyclerView)).getAdapter().getItemCount() == rows);
        return activity.findViewById(R.id.checkListRecyclerView);
    }

    /** A pull up on the list, past its last row. */
    private static void pullUp(CheckMapEnterActivity activity) {
        // Rows are laid out before the drag so the list has a last row to pull past; the drag goes
        // from the larger value to the smaller, an upward pull on the refresh layout.
        Ui.layoutAllRows(activity.findViewById(R.id.checkListRecyclerView));
        Ui.drag(activity.findViewById(R.id.smartRefreshLayout), 1000, 200);
    }

    @Test
    public void listLoadsNextPageOnPullUp() throws Exception {
        // 派潭村: more than a page of tasks (other tests add theirs there too)
        long village = 440118103001L;
        // Eleven seeded tasks guarantee more than one page of 10 even if no other test has added
        // tasks to this village.
        for (int i = 0; i < 11; i++) {
            CheckBidApi.createTask(village, "PHU32026440118P" + i);
        }
        // The total is read after seeding because other tests also add tasks here; after the pull
        // the list expects min(all, 20), so 11 tasks gives 11 and 25 gives 20.
        int all = CheckBidApi.tasksOf(village).size();
        CheckMapEnterActivity activity = openVillage(village, "派潭镇", "派潭村");
        // The first load shows one page of 10 rows.
        final RecyclerView list = list(activity, 10);
        assertEquals(10, list.getAdapter().getItemCount());

        pullUp(activity);
        waitFor(() -> list.getAdapter().getItemCount() == Math.min(all, 20));
        assertEquals(Math.min(all, 20), list.getAdapter().getItemCount());
    }

    @Test
    public void longPressDeletesTask() throws Exception {
        // the list's delete also marks the task's queued photos in the ObjectBox store, as the home
        // screen (InsuranceOrderFragment) opened it before the menu was used
        Ui.assumeObjectBox();
        // Opens the photo store before the activity is built, so the delete can reach it.
        Ui.photoBox();
        // 遂城村: the newest task is the last row
        long village = 440823100001L;
        // The new task's id is kept so the backend can be asked for it after the delete.
        int id = CheckBidApi.createTask(village, "PHU3202644082300099");
        // The row count is read after the create, so it includes the new task, which then sits at
        // index rows - 1.
        final int rows = CheckBidApi.tasksOf(village).size();
        CheckMapEnterActivity activity = openVillage(village, "遂城镇", "遂城村");
        final RecyclerView list = list(activity, rows);
        Ui.layoutAllRows(list);
        // A long press opens a confirm dialog, and its tvConfirm button carries out the delete.
        list.getChildAt(rows - 1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == rows - 1);

        assertEquals(rows - 1, list.getAdapter().getItemCount());
        // A null lookup shows the delete reached the backend, not only the adapter.
        assertNull(TestBackend.get("standards/standardTask/findByTaskId", "taskId", id));
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerFilterNarrowsList() throws Exception {
        final CheckMapEnterActivity activity = openVillage();
        final RecyclerView list = list(activity, 1);
        activity.findViewById(R.id.iv_filter).performClick();
        // Idling lets the drawer open before its options are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // personal policies only: the village's task is a collective one
        activity.findViewById(R.id.tv_collective).performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        // The filter reloads both the rows and the tab counts, so each one gets its own wait.
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        assertEquals(0, list.getAdapter().getItemCount());
        TabLayout tabs = activity.findViewById(R.id.tableLayout);
        waitFor(() -> "全部\n（0）".equals(String.valueOf(tabs.getTabAt(0).getText())));
        assertEquals("全部\n（0）", String.valueOf(tabs.getTabAt(0).getText()));
    }

    @Test
    public void searchFindsTaskByPolicyNumberAndOpensIt() throws Exception {
        // The entry is built with no village picked; the search does not depend on a selection.
        CheckMapEnterActivity entry = Robolectric.buildActivity(CheckMapEnterActivity.class, new Intent()).setup().get();
        entry.findViewById(R.id.searchImageView).performClick();
        // The intent the entry started is reused to build the search activity, so the search sees
        // the same extras.
        Intent intent = Ui.started(entry, SearchCheckBidActivity.class);
        final SearchCheckBidActivity search = Robolectric.buildActivity(SearchCheckBidActivity.class, intent).setup().get();
        EditText edit = search.findViewById(R.id.ui_search_edit);
        edit.setText("PHU3202644010600001");
        // IME_ACTION_SEARCH submits the query as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView results = search.findViewById(R.id.recyclerView);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        Ui.layoutAllRows(results);
        results.getChildAt(0).performClick();

        // Tapping the result starts the drawing activity; task 101 is the seeded task carrying
        // this policy number.
        Intent task = Ui.started(search, CheckBidDrawFarmlandActivity.class);
        assertEquals("101", task.getStringExtra("intentCheckBidTaskId"));
        assertEquals(CheckDidStateEnum.CHECK_BID_ING, task.getSerializableExtra("intentCheckBidType"));
        // The village code is passed as a string, not a long.
        assertEquals(String.valueOf(CheckBidApi.VILLAGE), task.getStringExtra("intentVillageCode"));
        // The search screen closes itself once the task is opened.
        assertTrue(search.isFinishing());
    }
}
