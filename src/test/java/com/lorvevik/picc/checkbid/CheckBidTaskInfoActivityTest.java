/*
 * Opens the check-bid task detail for task 101 from the test backend after logging in, and checks
 * the policy fields, the two sample rows and the intent a row opens. The other two tests open the
 * sample detail directly through samplePage. It waits until a fragment of the wanted class has a
 * view that passes a readiness check, then returns that view. Sample 201 shows the task's fields
 * and check day, while sample 999 ends in the error state with a toast.
 */
package com.lorvevik.picc.checkbid;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.checkbid.info.CheckTaskInfoFragment;
import com.lorvevik.picc.checkbid.info.ShowCheckBidInfoEntryActivity;
import com.lorvevik.picc.checkbid.info.ShowSimpleInfoFragment;
import com.lorvevik.picc.checkbid.taskinfo.CheckBidTaskInfoActivity;
import com.lorvevik.ui.widget.MultiStateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * A task's detail (standards/standardTask/findByTaskId) as the draw screen opens it: the policy
 * and its sample points, each opening the sample's detail, whose first tab shows the task
 * (standards/standardTask/one).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckBidTaskInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs a logged-in session with the test backend before any activity is built.
        TestBackend.login();
    }

    @Test
    public void showsTaskAndItsSamplePoints() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckBidTaskInfoActivity.class);
        // The task id goes in as an int here, while the sample detail receives both ids as
        // strings.
        intent.putExtra("intent_task_id", 101);
        final CheckBidTaskInfoActivity activity = Robolectric.buildActivity(CheckBidTaskInfoActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits until the adapter holds both seeded sample points, since the list fills only after
        // its load returns.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        View root = activity.getWindow().getDecorView();
        assertEquals("PHU3202644010600001", Ui.field(root, R.id.cet_policy_number));
        assertEquals("集体", Ui.field(root, R.id.cet_party_type));
        assertEquals("HU3水稻种植保险", Ui.field(root, R.id.cet_partake_insurance_type));
        assertEquals("水稻", Ui.field(root, R.id.cet_insurance_target));
        assertEquals("广东省 广州市 从化区 太平镇 钱岗村", Ui.field(root, R.id.cet_owner_village));
        Ui.layoutAllRows(list);
        assertEquals("李四", Ui.field(list.getChildAt(0), R.id.cet_people_name));
        assertEquals("1.5", Ui.field(list.getChildAt(0), R.id.cet_planting_area));
        assertEquals("验标正常", Ui.field(list.getChildAt(0), R.id.cet_check_bid_status));
        // the sample point drawn but not filled in yet
        assertEquals("验标中", Ui.field(list.getChildAt(1), R.id.cet_check_bid_status));

        // The click goes to each row's ll_content view rather than to the row itself.
        list.getChildAt(0).findViewById(R.id.ll_content).performClick();
        Intent detail = Ui.started(activity, ShowCheckBidInfoEntryActivity.class);
        assertNotNull(detail);
        assertEquals(ShowCheckBidInfoEntryActivity.class.getName(), detail.getComponent().getClassName());
        // Both ids arrive as strings: the sample's 201, and the task's 101 carried over from the
        // int extra.
        assertEquals("201", detail.getStringExtra("sample_id"));
        assertEquals("101", detail.getStringExtra("task_id"));
    }

    @Test
    public void sampleDetailShowsItsTaskWithCheckDay() throws Exception {
        // Ready once the policy number field is no longer empty, since the page fills only after
        // the fragment's view exists.
        View task = samplePage("201", CheckTaskInfoFragment.class, page -> !Ui.field(page, R.id.cet_policy_number).isEmpty());

        assertEquals("PHU3202644010600001", Ui.field(task, R.id.cet_policy_number));
        assertEquals("张三", Ui.field(task, R.id.cet_check_bid_people));
        // standardTime comes in seconds: the seeded task is checked today
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                Ui.field(task, R.id.cet_check_bid_time));
    }

    @Test
    public void sampleThatCannotBeLoadedShowsTheErrorState() throws Exception {
        // Ready once the state leaves loading, whichever state it lands in; the assert then
        // requires the error state.
        MultiStateView state = samplePage("999", ShowSimpleInfoFragment.class, page -> ((MultiStateView)
                page.findViewById(R.id.multiStateView)).getViewState() != MultiStateView.VIEW_STATE_LOADING)
                .findViewById(R.id.multiStateView);

        assertEquals(MultiStateView.VIEW_STATE_ERROR, state.getViewState());
        // The latest toast is expected to come from the failed load of sample 999.
        assertEquals("服务器端数据不存在", ShadowToast.getTextOfLatestToast());
    }

    /** A page of the sample detail of task 101, as the task detail opens it, once it is ready. */
    private static View samplePage(String sampleId, Class<? extends Fragment> pageClass, Predicate<View> ready) throws Exception {
        // The extras mirror what the task detail sends: both ids as strings, with the task fixed
        // at 101.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowCheckBidInfoEntryActivity.class);
        intent.putExtra("sample_id", sampleId);
        intent.putExtra("task_id", "101");
        final ShowCheckBidInfoEntryActivity activity = Robolectric.buildActivity(ShowCheckBidInfoEntryActivity.class, intent)
                .setup().get();
        // A one-element array, so the lambda can store the view it finds.
        final View[] page = new View[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // A fragment of the wanted class counts only once its view exists; later matches
                // overwrite earlier ones.
                if (pageClass.isInstance(fragment) && fragment.getView() != null) {
                    page[0] = fragment.getView();
                }
            }
            // Both a found page and the caller's readiness test must hold, so waitFor keeps
            // polling through the load.
            return page[0] != null && ready.test(page[0]);
        });
        return page[0];
    }
}
