/*
 * Before each test: logs in, builds MarkedFarmlandMapActivity through an ActivityController, picks
 * the town 太平镇 through Ui.pickAddress on ll_select_location, and waits for two map labels, one per
 * village. Labels read "village\ntotal". The totals add up: 550.5 + 315.5 = 866 = 530.5 paddy +
 * 125.5 upland + 210 forest, and with paddy off 230 + 105.5 = 335.5 = 125.5 + 210. The tests also
 * select a village, switch to the insurance layer and check the intent that opens
 * DrawInsuranceActivity.
 */
package com.lorvevik.picc.marked;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.map.overlay.MapTestSupport;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.address.bean.AddressBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The marked-farmland map (home menu "bid") against the backend stand-in: seed.json "marked" (the
 * farmland of 钱岗村 and 井岗村 in 太平镇, an insured plot of 2.5 mu in 钱岗村) and the commons
 * divisions.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkedFarmlandMapTest {

    /**
     * Kept because Ui.pickAddress takes the controller, not the activity.
     */
    private ActivityController<MarkedFarmlandMapActivity> mController;
    private MarkedFarmlandMapActivity mActivity;

    @Before
    public void openScreen() throws Exception {
        TestBackend.login();
        mController = Robolectric.buildActivity(MarkedFarmlandMapActivity.class).setup();
        mActivity = mController.get();
        Ui.pickAddress(mController, R.id.ll_select_location,
                Ui.division("太平镇", "广东省广州市从化区太平镇", 3, 440117101000L, 113.4, 23.4, 113.55, 23.5));
        // Two labels means both villages of the town are loaded, so every test starts from the
        // drawn town.
        waitFor(() -> labels().size() == 2);
    }

    private MapView map() {
        return ((BaseMapView) mActivity.findViewById(R.id.baseMapView)).getMapView();
    }

    private List<String> labels() {
        return MapTestSupport.labels(map());
    }

    private String text(int id) {
        return Ui.text(mActivity, id);
    }

    @Test
    public void townShowsItsVillagesFarmlandAndTheTotals() throws Exception {
        assertTrue(labels().contains("钱岗村\n550.5"));
        assertTrue(labels().contains("井岗村\n315.5"));
        assertEquals("530.5", text(R.id.paddy_field_land));
        assertEquals("125.5", text(R.id.dry_field_land));
        assertEquals("210", text(R.id.forest_land));
        assertEquals("2.5", text(R.id.insurance_land));
        // The draw-insurance button stays hidden until a village is selected; the second test
        // shows it appearing.
        assertEquals(View.GONE, mActivity.findViewById(R.id.tv_draw_insurance).getVisibility());

        // paddy fields left out: upland and forest land only
        mActivity.findViewById(R.id.ll_paddy).performClick();
        // Turning paddy off recomputes each label: for 钱岗村, 550.5 − 320.5 paddy = 230.
        waitFor(() -> labels().contains("钱岗村\n230"));
        assertTrue(labels().contains("井岗村\n105.5"));

        mActivity.findViewById(R.id.backImageView).performClick();
        // The back button only finishes the activity.
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void tappingAVillageShowsItsInsuredPlotsAndOpensTheDrawing() throws Exception {
        // This point lies in 钱岗村; selecting it switches the totals to that village, e.g. paddy
        // 320.5 instead of the town's 530.5.
        Ui.tapAt(map(), 113.425, 23.425);
        waitFor(() -> mActivity.findViewById(R.id.tv_draw_insurance).getVisibility() == View.VISIBLE);
        assertEquals("钱岗村", text(R.id.tv_current_location));
        assertEquals("320.5", text(R.id.paddy_field_land));

        mActivity.findViewById(R.id.changeLayer).performClick();
        // The insurance layer labels insured plots with their area, here the single 2.5 plot.
        mActivity.findViewById(R.id.insurance_change).performClick();
        waitFor(() -> labels().contains("2.5"));
        assertTrue(labels().contains("2.5"));

        mActivity.findViewById(R.id.tv_draw_insurance).performClick();
        // Started for result, so the map hears back when plots change; the address extra carries
        // the selected village's code.
        Intent draw = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(DrawInsuranceActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals(440117101001L, ((AddressBean) draw.getSerializableExtra("address")).getCode());
    }
}
