/*
 * Opens the insured-farmer list for the seeded default village and waits for its two farmers to
 * load. It then narrows them with a one-character name search and taps the only remaining row. The
 * result is read from the activity's shadow: the result code and the FarmerEntity serialized under
 * farmer_entity. The test checks the entity's name, bank account and phone. setUp only logs in.
 */
package com.lorvevik.picc.checkbid;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.checkbid.farm.FarmerListActivity;
import com.lorvevik.picc.checkbid.farm.data.entity.FarmerEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The insured farmers of a village (standardInsure/findByCodeName) as the sample form opens the
 * list: searched by name, the one tapped handed back to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class FarmerListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.login();
    }

    @Test
    public void searchedFarmerIsHandedBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FarmerListActivity.class);
        // The village code is passed as a string extra.
        intent.putExtra("village_code", String.valueOf(CheckBidApi.VILLAGE));
        final FarmerListActivity activity = Robolectric.buildActivity(FarmerListActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The default village has two seeded insured farmers, the same count the entry screen
        // shows.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        EditText search = activity.findViewById(R.id.ui_search_edit);
        search.setText("赵");
        // The search runs on the keyboard's search action, and the wait is for the list to drop to
        // one row.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Ui.row finds the row whose name view shows 赵六.
        assertNotNull(Ui.row(list, R.id.tv_farmer_name, "赵六"));
        // Tapping the row sets the result that the form later reads.
        list.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        FarmerEntity farmer = (FarmerEntity) shadowOf(activity).getResultIntent().getSerializableExtra("farmer_entity");
        assertEquals("赵六", farmer.getCustomerName());
        assertEquals("6217000000000000033", farmer.getBankAccount());
        assertEquals("13800000033", farmer.getTelephone());
    }
}
