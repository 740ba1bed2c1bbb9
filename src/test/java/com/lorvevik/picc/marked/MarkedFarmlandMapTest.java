package com.lorvevik.picc.marked;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.address.bean.AddressBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The marked-farmland map (home menu "bid") against the backend stand-in: seed.json "marked" (the
 * farmland of 钱岗村 and 井岗村 in 太平镇, an insured plot of 2.5 mu in 钱岗村) and the commons
 * divisions.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkedFarmlandMapTest {

    private ActivityController<MarkedFarmlandMapActivity> mController;
    private MarkedFarmlandMapActivity mActivity;

    @Before
    public void openScreen() throws Exception {
        TestBackend.login();
        mController = Robolectric.buildActivity(MarkedFarmlandMapActivity.class).setup();
        mActivity = mController.get();
        // 太平镇, as the address picker returns it
        AddressBean town = new AddressBean();
        town.setShowName("太平镇");
        town.setFullName("广东省广州市从化区太平镇");
        town.setLevel(3);
        town.setCode(440117101000L);
        town.setExtentXMin(113.4);
        town.setExtentYMin(23.4);
        town.setExtentXMax(113.55);
        town.setExtentYMax(23.5);
        mActivity.findViewById(R.id.ll_select_location).performClick();
        Intent picker = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        mController.pause().stop();
        shadowOf(mActivity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intentResultAddressBean", town));
        mController.restart().resume();
        waitFor(() -> labels().size() == 2);
    }

    private MapView map() {
        return ((BaseMapView) mActivity.findViewById(R.id.baseMapView)).getMapView();
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (GraphicsOverlay overlay : map().getGraphicsOverlays()) {
            for (Graphic graphic : overlay.getGraphics()) {
                if (graphic.getSymbol() instanceof TextSymbol) {
                    labels.add(((TextSymbol) graphic.getSymbol()).getText());
                }
            }
        }
        return labels;
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    @Test
    public void townShowsItsVillagesFarmlandAndTheTotals() throws Exception {
        assertTrue(labels().contains("钱岗村\n550.5"));
        assertTrue(labels().contains("井岗村\n315.5"));
        assertEquals("530.5", text(R.id.paddy_field_land));
        assertEquals("125.5", text(R.id.dry_field_land));
        assertEquals("210", text(R.id.forest_land));
        assertEquals("2.5", text(R.id.insurance_land));
        assertEquals(View.GONE, mActivity.findViewById(R.id.tv_draw_insurance).getVisibility());

        // paddy fields left out: upland and forest land only
        mActivity.findViewById(R.id.ll_paddy).performClick();
        waitFor(() -> labels().contains("钱岗村\n230"));
        assertTrue(labels().contains("井岗村\n105.5"));

        mActivity.findViewById(R.id.backImageView).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void tappingAVillageShowsItsInsuredPlotsAndOpensTheDrawing() throws Exception {
        android.graphics.Point screen = map().locationToScreen(new Point(113.425, 23.425, SpatialReference.create(4490)));
        long now = SystemClock.uptimeMillis();
        map().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen.x, screen.y, 0));
        map().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, screen.x, screen.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> mActivity.findViewById(R.id.tv_draw_insurance).getVisibility() == View.VISIBLE);
        assertEquals("钱岗村", text(R.id.tv_current_location));
        assertEquals("320.5", text(R.id.paddy_field_land));

        mActivity.findViewById(R.id.changeLayer).performClick();
        mActivity.findViewById(R.id.insurance_change).performClick();
        waitFor(() -> labels().contains("2.5"));
        assertTrue(labels().contains("2.5"));

        mActivity.findViewById(R.id.tv_draw_insurance).performClick();
        Intent draw = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(DrawInsuranceActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals(440117101001L, ((AddressBean) draw.getSerializableExtra("address")).getCode());
    }
}
