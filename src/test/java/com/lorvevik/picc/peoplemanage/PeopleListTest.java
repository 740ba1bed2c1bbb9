/*
 * Tests the customer list of the customer entry screen. setUp logs in, grants permissions and
 * builds the entry activity. openListOf switches the segment view to the list, waits for the first
 * load of the user's customers, then picks a village through the address picker. The checks read
 * row names, the toast that carries the total, backend request counts and lookups, and the intents
 * that row clicks start. The search test leaves the list aside and drives the search screen built
 * from the intent the search icon starts.
 */
package com.lorvevik.picc.peoplemanage;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.house.HouseApi;
import com.lorvevik.picc.peoplemanage.entry.PeopleMapEnterActivity;
import com.lorvevik.picc.peoplemanage.info.PeopleInfoActivity;
import com.lorvevik.picc.peoplemanage.search.SearchPeopleInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The customer list of the customer entry (home menu "customer"): a village's customers with
 * their number, page by page, deleting one with a long press, and the search by name.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleListTest {

    /**
     * Passed to Ui.pickAddress inside openListOf.
     */
    private ActivityController<PeopleMapEnterActivity> mController;
    private PeopleMapEnterActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Login and permissions come before the activity is built, so the screen starts with a
        // session.
        TestBackend.login();
        TestBackend.grantPermissions();
        // setup() takes the activity through create, start and resume.
        mController = Robolectric.buildActivity(PeopleMapEnterActivity.class, new Intent()).setup();
        mActivity = mController.get();
    }

    /**
     * The list view is waited for until it exists and its first load shows rows. Only then is the
     * village picked, so that first load has come back before the village's list is asked for.
     */
    private void openListOf(long code) throws Exception {
        ((ViewGroup) mActivity.findViewById(R.id.segmentView)).getChildAt(1).performClick();
        // the list first shows the user's customers everywhere
        waitFor(() -> mActivity.findViewById(R.id.houseListRecyclerView) != null
                && ((RecyclerView) mActivity.findViewById(R.id.houseListRecyclerView)).getAdapter().getItemCount() > 0);
        Ui.pickAddress(mController, R.id.villageListLayout, HouseApi.village(code));
    }

    /**
     * Reads each row's tv_people_name text in list order.
     */
    private static List<String> names(RecyclerView list) {
        return Ui.texts(list, R.id.tv_people_name);
    }

    @Test
    public void villageListsItsCustomersNewestFirst() throws Exception {
        openListOf(HouseApi.VILLAGE);
        final RecyclerView list = mActivity.findViewById(R.id.houseListRecyclerView);
        // The total arrives in a toast, for example "共2个客户" for two customers. The wait also needs
        // the two rows.
        waitFor(() -> "共2个客户".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 2);

        assertEquals("[李小河, 李大山]", names(list).toString());
        // Row 1 is the older customer. Its area and surveyor are checked, then its ll_people_info
        // part is clicked.
        View row = list.getChildAt(1);
        assertEquals("5", Ui.text(row, R.id.tv_area));
        assertEquals("张三", Ui.text(row, R.id.tv_name));
        row.findViewById(R.id.ll_people_info).performClick();
        // The click must start PeopleInfoActivity with the customer's id in the "people_task_id"
        // extra.
        Intent details = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PeopleInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(701, details.getIntExtra("people_task_id", -1));
    }

    @Test
    public void filterToggledTwiceQuicklyShowsTheListOnce() throws Exception {
        openListOf(HouseApi.VILLAGE);
        final RecyclerView list = mActivity.findViewById(R.id.houseListRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Requests to the list path are counted before the toggles, so exactly two new ones can be
        // required.
        final String path = "customers/customer/findByLevelCode";
        final int before = TestBackend.requestCount(path);

        // "mine" off and on again before the first answer comes
        mActivity.findViewById(R.id.ll_filter_list).performClick();
        mActivity.findViewById(R.id.ll_filter_list).performClick();
        // After both toggles are answered, the list must again show the user's own two customers,
        // the state two toggles lead back to.
        waitFor(() -> TestBackend.requestCount(path) == before + 2 && list.getAdapter().getItemCount() > 0);
        TestBackend.assertRequestCount(path, before + 2);

        assertEquals("[李小河, 李大山]", names(list).toString());
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() throws Exception {
        for (int i = 1; i <= 21; i++) {
            // Twenty-one customers are one more than a page of 20. The third argument is passed as
            // null.
            HouseApi.createCustomer("客户" + i, HouseApi.PAGED_VILLAGE, null);
        }
        openListOf(HouseApi.PAGED_VILLAGE);
        final RecyclerView list = mActivity.findViewById(R.id.houseListRecyclerView);
        // a page is 20 customers; the toast tells all of them
        waitFor(() -> "共21个客户".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 20);
        assertEquals(20, list.getAdapter().getItemCount());

        // Layout is forced around the scroll to row 19, the last loaded row. The drag on
        // smartRefreshLayout then pulls up for page 2.
        Ui.layout(mActivity.getWindow().getDecorView());
        list.scrollToPosition(19);
        Ui.layout(mActivity.getWindow().getDecorView());
        Ui.drag(mActivity.findViewById(R.id.smartRefreshLayout), 1500, 700);
        waitFor(() -> list.getAdapter().getItemCount() == 21);

        assertEquals(21, list.getAdapter().getItemCount());
        // Position 20, the 21st row, holds the first customer created, since the list runs newest
        // first.
        assertEquals("客户1", Ui.rowText(list, 20, R.id.tv_people_name));
    }

    @Test
    public void longPressDeletesTheCustomer() throws Exception {
        // The id is kept to check afterwards that the backend lookup returns null.
        final int id = HouseApi.createCustomer("吴九", HouseApi.EMPTY_VILLAGE, null);
        openListOf(HouseApi.EMPTY_VILLAGE);
        final RecyclerView list = mActivity.findViewById(R.id.houseListRecyclerView);
        waitFor(() -> names(list).contains("吴九"));

        // The long press goes to the row's ll_people_info part; tvConfirm in the dialog that
        // follows confirms the delete.
        list.getChildAt(0).findViewById(R.id.ll_people_info).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(TestBackend.get("customers/customer/one", "id", id));
    }

    @Test
    public void searchFindsCustomersByName() throws Exception {
        // The search icon starts SearchPeopleInfoActivity, which is then built from that recorded
        // intent.
        mActivity.findViewById(R.id.searchImageView).performClick();
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        final SearchPeopleInfoActivity search = Robolectric.buildActivity(SearchPeopleInfoActivity.class, started).setup().get();
        EditText name = search.findViewById(R.id.ui_search_edit);
        name.setText("王美");
        // After the text is set, the keyboard's search action is sent to run the search.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView list = search.findViewById(R.id.recyclerView);
        // Waits for the first results before reading names.
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // the seeded customer of another surveyor in 井岗村
        assertEquals("[王美丽]", names(list).toString());
    }
}
