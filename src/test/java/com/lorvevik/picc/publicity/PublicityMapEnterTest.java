package com.lorvevik.picc.publicity;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.view.CustomSelectTypeDialog;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.publicity.claim.ClaimPublicityActivity;
import com.lorvevik.picc.publicity.entry.PublicityMapEnterActivity;
import com.lorvevik.picc.publicity.insurance.InsurancePublicityActivity;
import com.lorvevik.picc.checkbid.Ui;
import com.lorvevik.picc.publicity.photo.PublicityPhotoActivity;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The publicity screen (home menu "publicity") against the backend stand-in's seeded tasks
 * (seed.json "publicity": 钱岗村 an insurance and a claim publicity, 井岗村 one by another user).
 */
@RunWith(RobolectricTestRunner.class)
public class PublicityMapEnterTest {

    private ActivityController<PublicityMapEnterActivity> mController;
    private PublicityMapEnterActivity mActivity;

    @Before
    public void openScreen() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
        mController = Robolectric.buildActivity(PublicityMapEnterActivity.class).setup();
        mActivity = mController.get();
    }

    /** A region as the address picker returns it (AddressSelectorActivity.onSureClick). */
    static AddressBean region(String showName, String fullName, int level, long code,
                              double xMin, double yMin, double xMax, double yMax) {
        AddressBean bean = new AddressBean();
        bean.setShowName(showName);
        bean.setFullName(fullName);
        bean.setLevel(level);
        bean.setCode(code);
        bean.setLongitude((xMin + xMax) / 2);
        bean.setLatitude((yMin + yMax) / 2);
        bean.setExtentXMin(xMin);
        bean.setExtentYMin(yMin);
        bean.setExtentXMax(xMax);
        bean.setExtentYMax(yMax);
        return bean;
    }

    /** Taps the view that opens the address picker and answers it with the region, the screen paused meanwhile. */
    static void pickRegion(ActivityController<? extends Activity> controller, int viewId, AddressBean region) {
        Activity activity = controller.get();
        activity.findViewById(viewId).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("intentResultAddressBean", region));
        controller.restart().resume();
    }

    private int markers() {
        int count = 0;
        BaseMapView map = mActivity.findViewById(R.id.baseMapView);
        for (GraphicsOverlay overlay : map.getMapView().getGraphicsOverlays()) {
            for (Graphic graphic : overlay.getGraphics()) {
                if (graphic.getSymbol() instanceof PictureMarkerSymbol) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void mapShowsTheVillagesPublicityMarkersOfTheChosenTypes() throws Exception {
        pickRegion(mController, R.id.ll_select_location, region("钱岗村", "广东省广州市从化区太平镇钱岗村", 4,
                440117101001L, 113.4, 23.4, 113.45, 23.45));
        mActivity.findViewById(R.id.changeLayer).performClick();
        mActivity.findViewById(R.id.insurance_publicity_change_layer).performClick();
        waitFor(() -> markers() == 1);
        assertEquals(1, markers());

        mActivity.findViewById(R.id.claim_publicity_change_layer).performClick();
        waitFor(() -> markers() == 2);
        assertEquals(2, markers());

        // A tap on the claim marker shows its filing number; the bar opens the claim's details.
        tap(new Point(113.431, 23.428, SpatialReference.create(4490)));
        assertEquals("RHU3202644011700007", ((TextView) mActivity.findViewById(R.id.tv_insurance)).getText().toString());
        mActivity.findViewById(R.id.rl_info).performClick();
        Intent details = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ClaimPublicityActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("is_show_info", false));
    }

    private String tab(int position) {
        return ((TabLayout) mActivity.findViewById(R.id.tableLayout)).getTabAt(position).getText().toString();
    }

    private RecyclerView list() {
        return mActivity.findViewById(R.id.houseListRecyclerView);
    }

    private String listText(int position, int textId) {
        View item = list().getLayoutManager().findViewByPosition(position);
        return item == null ? null : ((TextView) item.findViewById(textId)).getText().toString();
    }

    private void showList() {
        ((ViewGroup) mActivity.findViewById(R.id.segmentView)).getChildAt(1).performClick();
    }

    @Test
    public void listCountsByTypeAndShowsOnlyMineUntilToggled() throws Exception {
        pickRegion(mController, R.id.ll_select_location, region("太平镇", "广东省广州市从化区太平镇", 3,
                440117101000L, 113.4, 23.4, 113.55, 23.5));
        showList();
        waitFor(() -> tab(0).contains("2") && list().getAdapter().getItemCount() == 2);
        assertEquals("全部\n（2）", tab(0));
        assertEquals("承保公示\n（1）", tab(1));
        assertEquals("理赔公示\n（1）", tab(2));
        // newest first: the claim (2026-01-02) above the insurance publicity (2026-01-01)
        assertEquals("RHU3202644011700007", listText(0, R.id.tv_filing_number));
        assertEquals("水稻种植保险", listText(1, R.id.tv_insurance_type));
        assertEquals("张三", listText(1, R.id.tv_survey_people));
        assertEquals("钱岗村", listText(1, R.id.tv_village_name));

        // "mine" off: the colleague's publicity in 井岗村 too
        mActivity.findViewById(R.id.ll_filter_list).performClick();
        waitFor(() -> tab(0).contains("3") && list().getAdapter().getItemCount() == 3);
        assertEquals("全部\n（3）", tab(0));
        assertEquals("承保公示\n（2）", tab(1));

        ((TabLayout) mActivity.findViewById(R.id.tableLayout)).getTabAt(2).select();
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("RHU3202644011700007", listText(0, R.id.tv_filing_number));
    }

    @Test
    public void longPressDeletesAPublicityFromTheList() throws Exception {
        // Deleting opens the local photo store first (ObjectBox, native library for x86-64 only).
        String arch = System.getProperty("os.arch");
        Assume.assumeTrue("amd64".equals(arch) || "x86_64".equals(arch));
        int id = createTask(0, "440117102001", 1, "PHU3202644011799999");
        pickRegion(mController, R.id.ll_select_location, region("鳌头村", "广东省广州市从化区鳌头镇鳌头村", 4,
                440117102001L, 113.3, 23.6, 113.35, 23.65));
        showList();
        waitFor(() -> list().getAdapter().getItemCount() == 1 && listText(0, R.id.tv_village_name) != null);

        list().getLayoutManager().findViewByPosition(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> list().getAdapter().getItemCount() == 0 && tab(0).contains("0"));
        assertEquals("全部\n（0）", tab(0));
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(404, get("others/publicity/one?id=" + id));
    }

    @Test
    public void filterByInsuranceTypeNarrowsTheList() throws Exception {
        createTask(0, "440118103001", 1, "PHU3202644011799999");
        createTask(1, "440118103001", 2, "PHU3202644011799999");
        pickRegion(mController, R.id.ll_select_location, region("派潭村", "广东省广州市增城区派潭镇派潭村", 4,
                440118103001L, 113.75, 23.25, 113.8, 23.3));
        showList();
        waitFor(() -> list().getAdapter().getItemCount() == 2);

        mActivity.findViewById(R.id.iv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mActivity.findViewById(R.id.ll_insurance_name).performClick();
        waitFor(() -> insuranceTypes() != null && insuranceTypes().getLayoutManager().findViewByPosition(1) != null);
        RecyclerView types = insuranceTypes();
        assertEquals("玉米种植保险", ((TextView) types.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.cb_filter)).getText().toString());
        types.getLayoutManager().findViewByPosition(1).performClick();
        ((CustomTitleBar) mActivity.findViewById(R.id.rl_content).findViewById(R.id.titleBar)).getRightTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("玉米种植保险", ((TextView) mActivity.findViewById(R.id.tv_insurance_name)).getText().toString());
        mActivity.findViewById(R.id.tv_confirm).performClick();

        waitFor(() -> list().getAdapter().getItemCount() == 1 && tab(0).contains("1"));
        assertEquals("全部\n（1）", tab(0));
        assertEquals("玉米种植保险", listText(0, R.id.tv_insurance_type));
    }

    @Test
    public void createdInsurancePublicityIsKeptAndOpensItsPhotos() throws Exception {
        pickRegion(mController, R.id.ll_select_location, region("遂城村", "广东省湛江市遂溪县遂城镇遂城村", 4,
                440823100001L, 110.22, 21.37, 110.27, 21.42));
        mActivity.findViewById(R.id.rl_create_task).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_insurance).performClick();
        Intent create = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(InsurancePublicityActivity.class.getName(), create.getComponent().getClassName());

        InsurancePublicityActivity screen = Robolectric.buildActivity(InsurancePublicityActivity.class, create).setup().get();
        assertEquals("广东省湛江市遂溪县遂城镇遂城村", edit(screen, R.id.cet_village).getText().toString());
        edit(screen, R.id.cet_policy_number).setText("PHU3202644082300009");
        long now = SystemClock.uptimeMillis();
        edit(screen, R.id.cet_insurance_type).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomSelectTypeDialog
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildCount() == 5);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        assertEquals("能繁母猪保险", edit(screen, R.id.cet_insurance_type).getText().toString());

        screen.findViewById(R.id.tv_go_photo).performClick();
        Intent[] photos = new Intent[1];
        waitFor(() -> (photos[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(PublicityPhotoActivity.class.getName(), photos[0].getComponent().getClassName());
        assertTrue(screen.isFinishing());
        int id = photos[0].getIntExtra("task_id", -1);
        JsonObject task = getJson("others/publicity/one?id=" + id);
        assertEquals("PHU3202644082300009", task.get("policyNumber").getAsString());
        assertEquals("能繁母猪保险", task.get("insuranceType").getAsString());
        assertEquals(0, task.get("type").getAsInt());
        assertEquals("张三", task.get("user").getAsString());
    }

    @Test
    public void claimPublicityNeedsAVillageAndIsKeptWithItsFilingNumber() throws Exception {
        mActivity.findViewById(R.id.rl_create_task).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_claim).performClick();
        Intent create = shadowOf(mActivity).getNextStartedActivity();
        ActivityController<ClaimPublicityActivity> controller = Robolectric.buildActivity(ClaimPublicityActivity.class, create).setup();
        ClaimPublicityActivity screen = controller.get();
        int creates = TestBackend.get().requestCount("others/publicity/create");
        screen.findViewById(R.id.tv_go_photo).performClick();
        assertEquals("请选择公示地址", ShadowToast.getTextOfLatestToast());

        long now = SystemClock.uptimeMillis();
        edit(screen, R.id.cet_village).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("intentResultAddressBean",
                region("遂城村", "广东省湛江市遂溪县遂城镇遂城村", 4, 440823100001L, 110.22, 21.37, 110.27, 21.42)));
        edit(screen, R.id.cet_filing_number).setText("RHU3202644082300003");
        edit(screen, R.id.cet_insurance_type).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomSelectTypeDialog
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildCount() == 5);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        assertEquals(creates, TestBackend.get().requestCount("others/publicity/create"));

        screen.findViewById(R.id.tv_go_photo).performClick();
        Intent[] photos = new Intent[1];
        waitFor(() -> (photos[0] = Ui.started(screen, PublicityPhotoActivity.class)) != null);
        JsonObject task = getJson("others/publicity/one?id=" + photos[0].getIntExtra("task_id", -1));
        assertEquals(1, task.get("type").getAsInt());
        assertEquals("RHU3202644082300003", task.get("registerNumber").getAsString());
        assertEquals("广东省湛江市遂溪县遂城镇遂城村", task.get("address").getAsString());
    }

    private static EditText edit(Activity activity, int id) {
        return activity.findViewById(id).findViewById(R.id.inputEditText);
    }

    private RecyclerView insuranceTypes() {
        return mActivity.findViewById(R.id.rl_content).findViewById(R.id.recyclerView);
    }

    /** Creates a publicity task at the stand-in as the app's create screen does; returns its id. */
    static int createTask(int type, String divisionCode, int insuranceType, String policyNumber) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("registerNumber", "");
        body.addProperty("policyNumber", policyNumber);
        body.addProperty("divisionCode", divisionCode);
        body.addProperty("address", "广东省 广州市 从化区");
        body.addProperty("insuranceType", insuranceType);
        body.addProperty("longitude", 113.32);
        body.addProperty("latitude", 23.62);
        HttpURLConnection connection = open("others/publicity/create");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("data").get("data").getAsInt();
        }
    }

    /** The payload of a GET at the stand-in with the session's token. */
    static JsonObject getJson(String pathAndQuery) throws Exception {
        try (Reader in = new InputStreamReader(open(pathAndQuery).getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("data").getAsJsonObject("data");
        }
    }

    /** The HTTP status of a GET at the stand-in with the session's token. */
    static int get(String pathAndQuery) throws Exception {
        return open(pathAndQuery).getResponseCode();
    }

    private static HttpURLConnection open(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("picc.baseUrl") + "appapi/v2/" + path).openConnection();
        connection.setRequestProperty("token", UserInfo.getInstance().getLoginBean().getToken());
        return connection;
    }

    private void tap(Point point) {
        MapView map = ((BaseMapView) mActivity.findViewById(R.id.baseMapView)).getMapView();
        android.graphics.Point screen = map.locationToScreen(point);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen.x, screen.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, screen.x, screen.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
