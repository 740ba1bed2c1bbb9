/*
 * Opens PeopleInfoActivity for customer 701 and reads its two fragment pages: the customer form
 * from PeopleInfoFragment and the land summary from PeopleLandFragment. Both load asynchronously,
 * so the test waits for one field on each page before checking the saved values. Tapping the map
 * button on the land page must start PeopleDrawFarmlandActivity with the customer's id, village
 * code and land area.
 */
package com.lorvevik.picc.peoplemanage;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.house.HouseApi;
import com.lorvevik.picc.peoplemanage.draw.PeopleDrawFarmlandActivity;
import com.lorvevik.picc.peoplemanage.info.PeopleInfoActivity;
import com.lorvevik.picc.peoplemanage.info.PeopleInfoFragment;
import com.lorvevik.picc.peoplemanage.info.PeopleLandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A customer's details (opened from the list or the map with "people_task_id"): the customer as
 * saved, and the customer's land with its plots, from where the land is drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleInfoTest {

    /**
     * Returns the view of the first fragment of the given type in the support fragment manager, or
     * null if there is none.
     */
    private static View page(PeopleInfoActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void showsTheCustomerAndItsLand() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
        Intent intent = new Intent().putExtra("people_task_id", 701);
        final PeopleInfoActivity activity = Robolectric.buildActivity(PeopleInfoActivity.class, intent).setup().get();
        final View info = page(activity, PeopleInfoFragment.class);
        final View land = page(activity, PeopleLandFragment.class);
        // The two pages fill separately, so the wait needs a field from each: the name on one page
        // and land number "1" on the other.
        waitFor(() -> "李大山".equals(Ui.field(info, R.id.cet_people_name)) && "1".equals(Ui.field(land, R.id.cet_land_number)));

        assertEquals("440117196805050055", Ui.field(info, R.id.cet_card_id));
        assertEquals("农业银行", Ui.field(info, R.id.cet_bank_name));
        assertEquals("13800000701", Ui.field(info, R.id.cet_contact_info));
        assertEquals("5", Ui.field(info, R.id.cet_land_area));
        // The place is shown as the saved names joined by spaces, and the street address comes
        // from the customer's detail field.
        assertEquals("广东省 广州市 从化区 太平镇 钱岗村", Ui.text(info, R.id.tv_location_address));
        assertEquals("钱岗村三巷1号", Ui.text(info, R.id.et_detailed_address));

        assertEquals("5", Ui.field(land, R.id.cet_land_area));
        // 2.4 is the measured area of the saved plot, beside the declared land area of 5.
        assertEquals("2.4", Ui.field(land, R.id.cet_measure_area));
        // One plot row, which matches the land number "1".
        assertEquals(1, ((RecyclerView) land.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        land.findViewById(R.id.tv_map).performClick();
        Intent draw = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleDrawFarmlandActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals(701, draw.getIntExtra("task_id", -1));
        // The same extras that the new-customer form sends: village code as a string and land area
        // as a double (5 from the "5" field).
        assertEquals(String.valueOf(HouseApi.VILLAGE), draw.getStringExtra("village_code"));
        assertEquals(5, draw.getDoubleExtra("land_area", 0), 0);
    }
}
