/*
 * Drives two filter drawers under Robolectric. Each test first narrows its screen to a seeded
 * village, opens the filter, picks a value on a page shown as a fragment in rl_content, confirms,
 * and waits until the screen's list or count changes. page is called again for every step rather
 * than kept, since the page shown changes as the user moves through a list or the organisation
 * tree. clickRow finds rows by their shown text, not by their position.
 */
package com.lorvevik.picc.filter;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.house.HouseApi;
import com.lorvevik.picc.house.entry.HouseMapEntryActivity;
import com.lorvevik.picc.peoplemanage.entry.PeopleMapEnterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The filter drawers: the house list filtered by a loss type picked from the code list
 * (FilterListFragment), the customer map filtered by a surveyor picked in the organisation tree
 * (PeopleFilterFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    /** The view of the filter page shown over the drawer (in rl_content). */
    private static View page(AppCompatActivity activity) {
        // Null while no fragment sits in rl_content or its view is not created yet; the waits rely
        // on this to know the page is up.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.rl_content);
        return fragment == null ? null : fragment.getView();
    }

    /** Clicks the row (or the given view in it) whose name is shown as given. */
    private static void clickRow(RecyclerView list, String name, int view) {
        Ui.layoutAllRows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row shows its name either in tv_name or in the checkbox cb_filter, depending on
            // the page; tv_name is tried first.
            TextView text = row.findViewById(R.id.tv_name) != null ? row.findViewById(R.id.tv_name) : row.findViewById(R.id.cb_filter);
            if (name.equals(text.getText().toString())) {
                (view == 0 ? row : row.findViewById(view)).performClick();
                return;
            }
        }
        // Fails the test with the name that was not found among the laid-out rows.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void houseListShowsThePickedLossTypeOnly() throws Exception {
        ActivityController<HouseMapEntryActivity> controller = Robolectric.buildActivity(HouseMapEntryActivity.class, new Intent()).setup();
        final HouseMapEntryActivity activity = controller.get();
        ((ViewGroup) activity.findViewById(R.id.segmentView)).getChildAt(1).performClick();
        waitFor(() -> activity.findViewById(R.id.houseListRecyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.houseListRecyclerView)).getAdapter().getItemCount() > 0);
        // The seeded village narrows the list to its two tasks.
        Ui.pickAddress(controller, R.id.villageListLayout, HouseApi.village(HouseApi.VILLAGE));
        final RecyclerView list = activity.findViewById(R.id.houseListRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.iv_filter).performClick();
        waitFor(() -> activity.findViewById(R.id.ll_insurance_name) != null);
        activity.findViewById(R.id.ll_insurance_name).performClick();
        // The loss type page is ready once its three codes are listed.
        waitFor(() -> page(activity) != null && ((RecyclerView) page(activity).findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        clickRow(page(activity).findViewById(R.id.recyclerView), "部分倒塌", 0);
        ((CustomTitleBar) page(activity).findViewById(R.id.titleBar)).getRightTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("部分倒塌", Ui.text(activity, R.id.tv_insurance_name));
        // Confirming applies the filter, leaving one task of the two.
        activity.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("部分倒塌", Ui.rowText(list, 0, R.id.tv_loss_type));
        assertEquals("陈小明", Ui.rowText(list, 0, R.id.tv_insured_people));
    }

    @Test
    public void customerMapCountsThePickedSurveyorsCustomersOnly() throws Exception {
        ActivityController<PeopleMapEnterActivity> controller = Robolectric.buildActivity(PeopleMapEnterActivity.class, new Intent()).setup();
        final PeopleMapEnterActivity activity = controller.get();
        Ui.pickAddress(controller, R.id.ll_select_location, HouseApi.village(HouseApi.VILLAGE));
        final TextView count = activity.findViewById(R.id.tv_people_count);
        // The seeded village has two customers.
        waitFor(() -> "2".equals(count.getText().toString()));

        activity.findViewById(R.id.iv_filter).performClick();
        waitFor(() -> activity.findViewById(R.id.ll_people) != null);
        activity.findViewById(R.id.ll_people).performClick();
        // the organisation tree: 广东省分公司 > 广州市分公司 > its members
        waitFor(() -> page(activity) != null && ((RecyclerView) page(activity).findViewById(R.id.recyclerView)).getAdapter() != null);
        // Each organisation clicked opens its next level, so the page is looked up again before
        // every click.
        clickRow(page(activity).findViewById(R.id.recyclerView), "广东省分公司", 0);
        clickRow(page(activity).findViewById(R.id.recyclerView), "广州市分公司", 0);
        clickRow(page(activity).findViewById(R.id.recyclerView), "李四", R.id.rl_state);
        // Submitting hands the picked member to the drawer, which shows the name after the looper
        // is idled.
        page(activity).findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李四", Ui.text(activity, R.id.tv_people));
        activity.findViewById(R.id.tv_confirm).performClick();
        // Confirming applies the filter, and the count drops to zero.
        waitFor(() -> "0".equals(count.getText().toString()));

        // 钱岗村's customers are 张三's
        assertEquals("0", count.getText().toString());
    }
}
