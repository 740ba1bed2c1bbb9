package com.lorvevik.picc.peoplemanage;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The customer list of the customer entry (home menu "customer"): a village's customers with
 * their number, page by page, deleting one with a long press, and the search by name.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleListTest {

    private ActivityController<PeopleMapEnterActivity> mController;
    private PeopleMapEnterActivity mActivity;

    @Before
    public void setUp() throws Exception {
        HouseApi.login();
        mController = Robolectric.buildActivity(PeopleMapEnterActivity.class, new Intent()).setup();
        mActivity = mController.get();
    }

    private void openListOf(long code) throws Exception {
        ((ViewGroup) mActivity.findViewById(R.id.segmentView)).getChildAt(1).performClick();
        // the list first shows the user's customers everywhere
        waitFor(() -> mActivity.findViewById(R.id.houseListRecyclerView) != null
                && ((RecyclerView) mActivity.findViewById(R.id.houseListRecyclerView)).getAdapter().getItemCount() > 0);
        mActivity.findViewById(R.id.villageListLayout).performClick();
        Intent picker = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        mController.pause();
        shadowOf(mActivity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("intentResultAddressBean", HouseApi.village(code)));
        mController.resume();
    }

    private static List<String> names(RecyclerView list) {
        HouseApi.layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_people_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void villageListsItsCustomersNewestFirst() throws Exception {
        openListOf(HouseApi.VILLAGE);
        final RecyclerView list = mActivity.findViewById(R.id.houseListRecyclerView);
        waitFor(() -> "共2个客户".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 2);

        assertEquals("[李小河, 李大山]", names(list).toString());
        View row = list.getChildAt(1);
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_area)).getText().toString());
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.ll_people_info).performClick();
        Intent details = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(PeopleInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(701, details.getIntExtra("people_task_id", -1));
    }

    private static int create(String name, long village) throws Exception {
        JsonObject customer = new JsonObject();
        customer.addProperty("customerName", name);
        customer.addProperty("divisionCode", String.valueOf(village));
        for (String image : new String[]{"idImagePositive", "idImageBack", "bankImagePositive", "bankImageBack", "customerSignature"}) {
            customer.addProperty(image, "image-" + image);
        }
        return HouseApi.post("customers/customer/create", customer).getAsInt();
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() throws Exception {
        for (int i = 1; i <= 21; i++) {
            create("客户" + i, HouseApi.PAGED_VILLAGE);
        }
        openListOf(HouseApi.PAGED_VILLAGE);
        final RecyclerView list = mActivity.findViewById(R.id.houseListRecyclerView);
        // a page is 20 customers; the toast tells all of them
        waitFor(() -> "共21个客户".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 20);
        assertEquals(20, list.getAdapter().getItemCount());

        View refresh = mActivity.findViewById(R.id.smartRefreshLayout);
        HouseApi.layout(mActivity.getWindow().getDecorView());
        list.scrollToPosition(19);
        HouseApi.layout(mActivity.getWindow().getDecorView());
        long time = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 500, 1100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 500, 700, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 500, 700, 0));
        waitFor(() -> list.getAdapter().getItemCount() == 21);

        assertEquals(21, list.getAdapter().getItemCount());
        list.scrollToPosition(20);
        HouseApi.layout(list);
        assertEquals("客户1", ((TextView) list.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.tv_people_name))
                .getText().toString());
    }

    @Test
    public void longPressDeletesTheCustomer() throws Exception {
        final int id = create("吴九", HouseApi.EMPTY_VILLAGE);
        openListOf(HouseApi.EMPTY_VILLAGE);
        final RecyclerView list = mActivity.findViewById(R.id.houseListRecyclerView);
        waitFor(() -> names(list).contains("吴九"));

        list.getChildAt(0).findViewById(R.id.ll_people_info).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);

        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(HouseApi.get("customers/customer/one", "id", id));
    }

    @Test
    public void searchFindsCustomersByName() throws Exception {
        mActivity.findViewById(R.id.searchImageView).performClick();
        Intent started = shadowOf(mActivity).getNextStartedActivity();
        final SearchPeopleInfoActivity search = Robolectric.buildActivity(SearchPeopleInfoActivity.class, started).setup().get();
        EditText name = search.findViewById(R.id.ui_search_edit);
        name.setText("王美");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final RecyclerView list = search.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        // the seeded customer of another surveyor in 井岗村
        assertEquals("[王美丽]", names(list).toString());
    }
}
