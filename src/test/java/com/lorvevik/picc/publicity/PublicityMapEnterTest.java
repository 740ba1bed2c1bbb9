/*
 * Tests the publicity entry screen on its map side and its list side, and the two create forms it
 * starts. Each test logs in, builds the screen and picks a division with Ui.pickAddress, giving
 * its name, full address, a level number, its code and four coordinates. Map checks count
 * picture-marker graphics over all overlays. List checks read tab titles with counts and the texts
 * in rows. Create checks follow the started intent to the form, fill it, and read the saved task
 * back from the backend using the id the photo screen receives. createTask adds tasks at the
 * backend directly, so a test has rows of its own in a village.
 */
package com.lorvevik.picc.publicity;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.lorvevik.map.BaseMapView;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.google.gson.JsonObject;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.custom.view.CustomSelectTypeDialog;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.publicity.claim.ClaimPublicityActivity;
import com.lorvevik.picc.publicity.entry.PublicityMapEnterActivity;
import com.lorvevik.picc.publicity.insurance.InsurancePublicityActivity;
import com.lorvevik.picc.publicity.photo.PublicityPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The publicity screen (home menu "publicity") against the backend stand-in's seeded tasks
 * (seed.json "publicity": 钱岗村 an insurance and a claim publicity, 井岗村 one by another user).
 */
@RunWith(RobolectricTestRunner.class)
public class PublicityMapEnterTest {

    /**
     * Handed to Ui.pickAddress, which takes the controller rather than the activity.
     */
    private ActivityController<PublicityMapEnterActivity> mController;
    private PublicityMapEnterActivity mActivity;

    @Before
    public void openScreen() throws Exception {
        // Login and permissions come before the activity is built, so the screen starts with a
        // session.
        TestBackend.login();
        TestBackend.grantPermissions();
        mController = Robolectric.buildActivity(PublicityMapEnterActivity.class).setup();
        mActivity = mController.get();
    }

    /**
     * Counts only graphics drawn with a PictureMarkerSymbol, across every overlay of the map view.
     * Other graphics on the map never add to the count.
     */
    private int markers() {
        int count = 0;
        // Looked up on each call, so the count reflects the overlays as they are now.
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
        Ui.pickAddress(mController, R.id.ll_select_location, Ui.division("钱岗村", "广东省广州市从化区太平镇钱岗村", 4,
                440117101001L, 113.4, 23.4, 113.45, 23.45));
        // changeLayer is clicked before the layer toggles. Turning on insurance publicity alone
        // gives one marker.
        mActivity.findViewById(R.id.changeLayer).performClick();
        mActivity.findViewById(R.id.insurance_publicity_change_layer).performClick();
        waitFor(() -> markers() == 1);
        assertEquals(1, markers());

        // Turning on claim publicity as well adds the second marker.
        mActivity.findViewById(R.id.claim_publicity_change_layer).performClick();
        waitFor(() -> markers() == 2);
        assertEquals(2, markers());

        // A tap on the claim marker shows its filing number; the bar opens the claim's details.
        Ui.tapAt(((BaseMapView) mActivity.findViewById(R.id.baseMapView)).getMapView(), 113.431, 23.428);
        // The tap at the claim's longitude and latitude fills tv_insurance with that claim's
        // filing number.
        assertEquals("RHU3202644011700007", Ui.text(mActivity, R.id.tv_insurance));
        mActivity.findViewById(R.id.rl_info).performClick();
        // Clicking rl_info must start ClaimPublicityActivity with is_show_info set to true.
        Intent details = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(ClaimPublicityActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("is_show_info", false));
    }

    /**
     * A title holds the type label and, on a second line, its count in full-width parentheses.
     */
    private String tab(int position) {
        return ((TabLayout) mActivity.findViewById(R.id.tableLayout)).getTabAt(position).getText().toString();
    }

    private RecyclerView list() {
        return mActivity.findViewById(R.id.houseListRecyclerView);
    }

    /**
     * The text of the textId view in the row at position.
     */
    private String listText(int position, int textId) {
        return Ui.rowText(list(), position, textId);
    }

    /**
     * The segment view's second child switches the screen to the list.
     */
    private void showList() {
        ((ViewGroup) mActivity.findViewById(R.id.segmentView)).getChildAt(1).performClick();
    }

    @Test
    public void listCountsByTypeAndShowsOnlyMineUntilToggled() throws Exception {
        Ui.pickAddress(mController, R.id.ll_select_location, Ui.division("太平镇", "广东省广州市从化区太平镇", 3,
                440117101000L, 113.4, 23.4, 113.55, 23.5));
        showList();
        // Tab titles and rows fill separately, so the wait needs the total in tab 0 and the two
        // rows together.
        waitFor(() -> tab(0).contains("2") && list().getAdapter().getItemCount() == 2);
        assertEquals("全部\n（2）", tab(0));
        assertEquals("承保公示\n（1）", tab(1));
        assertEquals("理赔公示\n（1）", tab(2));
        // newest first: the claim (2026-01-02) above the insurance publicity (2026-01-01)
        assertEquals("RHU3202644011700007", listText(0, R.id.tv_filing_number));
        // Row 1, the insurance publicity, gives its insurance type, surveyor and village.
        assertEquals("HU3水稻种植保险", listText(1, R.id.tv_insurance_type));
        assertEquals("张三", listText(1, R.id.tv_survey_people));
        assertEquals("钱岗村", listText(1, R.id.tv_village_name));

        // "mine" off: the colleague's publicity in 井岗村 too
        mActivity.findViewById(R.id.ll_filter_list).performClick();
        // With everyone's tasks, the total rises from 2 to 3 and the insurance tab from 1 to 2, so
        // the colleague's task counts as insurance publicity.
        waitFor(() -> tab(0).contains("3") && list().getAdapter().getItemCount() == 3);
        assertEquals("全部\n（3）", tab(0));
        assertEquals("承保公示\n（2）", tab(1));

        ((TabLayout) mActivity.findViewById(R.id.tableLayout)).getTabAt(2).select();
        // Tab 2 keeps only claims, leaving the one row with the claim's filing number.
        waitFor(() -> list().getAdapter().getItemCount() == 1);
        assertEquals("RHU3202644011700007", listText(0, R.id.tv_filing_number));
    }

    @Test
    public void quickTabSwitchShowsOnlyTheLastTabsPublicity() throws Exception {
        Ui.pickAddress(mController, R.id.ll_select_location, Ui.division("太平镇", "广东省广州市从化区太平镇", 3,
                440117101000L, 113.4, 23.4, 113.55, 23.5));
        showList();
        waitFor(() -> list().getAdapter().getItemCount() == 2);
        // Counting requests to the list path before the switches lets the test require exactly two
        // new ones.
        final String path = "others/publicity/findListByLevelCode";
        final int before = TestBackend.requestCount(path);

        // the insurance tab is left before its answer comes
        TabLayout tabs = mActivity.findViewById(R.id.tableLayout);
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        // Once both answers are counted, only tab 2's single claim may be listed, not the rows of
        // the tab that was left early.
        waitFor(() -> TestBackend.requestCount(path) == before + 2 && list().getAdapter().getItemCount() > 0);
        TestBackend.assertRequestCount(path, before + 2);

        // One row, not the two of the insurance tab, shows that the earlier answer was not kept.
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("RHU3202644011700007", listText(0, R.id.tv_filing_number));
    }

    @Test
    public void longPressDeletesAPublicityFromTheList() throws Exception {
        // Deleting opens the local photo store first (ObjectBox).
        Ui.assumeObjectBox();
        // A new task of type 0 in a village whose list then holds just this one row.
        int id = createTask(0, "440117102001", 1, "PHU3202644011799999");
        Ui.pickAddress(mController, R.id.ll_select_location, Ui.division("鳌头村", "广东省广州市从化区鳌头镇鳌头村", 4,
                440117102001L, 113.3, 23.6, 113.35, 23.65));
        showList();
        // The wait also needs row 0's village text, so the row is bound before it is long-pressed.
        waitFor(() -> list().getAdapter().getItemCount() == 1 && listText(0, R.id.tv_village_name) != null);

        // A long press, then tvConfirm in the dialog, deletes the task.
        Ui.rowAt(list(), 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> list().getAdapter().getItemCount() == 0 && tab(0).contains("0"));
        assertEquals("全部\n（0）", tab(0));
        assertEquals(0, list().getAdapter().getItemCount());
        // With the task gone, the backend must answer 404 for its id under the current token.
        assertEquals(404, TestBackend.status(TestBackend.token(), "others/publicity/one", "id", id));
    }

    @Test
    public void filterByInsuranceTypeNarrowsTheList() throws Exception {
        // Two tasks in one village that differ in type and in insurance type (1 and 2). The filter
        // below is expected to keep only one.
        createTask(0, "440118103001", 1, "PHU3202644011799999");
        createTask(1, "440118103001", 2, "PHU3202644011799999");
        Ui.pickAddress(mController, R.id.ll_select_location, Ui.division("派潭村", "广东省广州市增城区派潭镇派潭村", 4,
                440118103001L, 113.75, 23.25, 113.8, 23.3));
        showList();
        waitFor(() -> list().getAdapter().getItemCount() == 2);

        // iv_filter opens the filter. Idling the main looper runs the queued work before
        // ll_insurance_name is clicked.
        mActivity.findViewById(R.id.iv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mActivity.findViewById(R.id.ll_insurance_name).performClick();
        // The wait needs the type list inside rl_content to exist and to have a row at position 1.
        waitFor(() -> insuranceTypes() != null && Ui.rowAt(insuranceTypes(), 1) != null);
        assertEquals("HU3玉米种植保险", Ui.rowText(insuranceTypes(), 1, R.id.cb_filter));
        // Row 1 is chosen, and the title bar's right text confirms it. The filter then shows the
        // chosen name in tv_insurance_name.
        Ui.clickRow(insuranceTypes(), 1);
        ((CustomTitleBar) mActivity.findViewById(R.id.rl_content).findViewById(R.id.titleBar)).getRightTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HU3玉米种植保险", Ui.text(mActivity, R.id.tv_insurance_name));
        // tv_confirm applies the filter, leaving one row and a total of 1 in tab 0.
        mActivity.findViewById(R.id.tv_confirm).performClick();

        waitFor(() -> list().getAdapter().getItemCount() == 1 && tab(0).contains("1"));
        assertEquals("全部\n（1）", tab(0));
        assertEquals("HU3玉米种植保险", listText(0, R.id.tv_insurance_type));
    }

    @Test
    public void createdInsurancePublicityIsKeptAndOpensItsPhotos() throws Exception {
        // The division picked here is carried into the create form's village field.
        Ui.pickAddress(mController, R.id.ll_select_location, Ui.division("遂城村", "广东省湛江市遂溪县遂城镇遂城村", 4,
                440823100001L, 110.22, 21.37, 110.27, 21.42));
        // rl_create_task opens a dialog; its tv_insurance entry starts InsurancePublicityActivity.
        mActivity.findViewById(R.id.rl_create_task).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_insurance).performClick();
        Intent create = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(InsurancePublicityActivity.class.getName(), create.getComponent().getClassName());

        // Built from the recorded intent, so the form's village field already shows the address
        // picked on the entry screen.
        InsurancePublicityActivity screen = Robolectric.buildActivity(InsurancePublicityActivity.class, create).setup().get();
        assertEquals("广东省湛江市遂溪县遂城镇遂城村", Ui.field(screen, R.id.cet_village));
        Ui.type(screen, R.id.cet_policy_number, "PHU3202644082300009");
        // Position 2 among the five types offered; the field then shows that type's name.
        pickInsuranceType(screen, 2);
        assertEquals("ILN能繁母猪保险", Ui.field(screen, R.id.cet_insurance_type));

        // tv_go_photo saves the task and starts the photo screen, while the form itself finishes.
        screen.findViewById(R.id.tv_go_photo).performClick();
        Intent[] photos = new Intent[1];
        waitFor(() -> (photos[0] = Ui.started(screen, PublicityPhotoActivity.class)) != null);
        assertEquals(PublicityPhotoActivity.class.getName(), photos[0].getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The photo screen gets the new task's id in "task_id". That id fetches the saved task,
        // which must carry the typed policy number, the chosen insurance type, type 0 and the
        // logged-in user.
        int id = photos[0].getIntExtra("task_id", -1);
        JsonObject task = TestBackend.get("others/publicity/one", "id", id).getAsJsonObject();
        assertEquals("PHU3202644082300009", task.get("policyNumber").getAsString());
        assertEquals("ILN能繁母猪保险", task.get("insuranceType").getAsString());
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
        // Create requests are counted first, so the test can show that none is sent while the form
        // is incomplete.
        int creates = TestBackend.requestCount("others/publicity/create");
        screen.findViewById(R.id.tv_go_photo).performClick();
        // Without a village, going to photos only shows a toast asking for the publicity address.
        assertEquals("请选择公示地址", ShadowToast.getTextOfLatestToast());

        // Tapping the village field opens the address picker, which is answered with the division.
        Ui.tap(screen.findViewById(R.id.cet_village));
        Ui.answerAddressPicker(screen, Ui.division("遂城村", "广东省湛江市遂溪县遂城镇遂城村", 4, 440823100001L, 110.22, 21.37, 110.27, 21.42));
        Ui.type(screen, R.id.cet_filing_number, "RHU3202644082300003");
        pickInsuranceType(screen, 0);
        // Filling in the fields alone sends no create request; only tv_go_photo does.
        TestBackend.assertRequestCount("others/publicity/create", creates);

        screen.findViewById(R.id.tv_go_photo).performClick();
        Intent[] photos = new Intent[1];
        // After the second tv_go_photo, the saved task has type 1, the filing number as
        // registerNumber and the picked full address.
        waitFor(() -> (photos[0] = Ui.started(screen, PublicityPhotoActivity.class)) != null);
        JsonObject task = TestBackend.get("others/publicity/one", "id", photos[0].getIntExtra("task_id", -1)).getAsJsonObject();
        assertEquals(1, task.get("type").getAsInt());
        assertEquals("RHU3202644082300003", task.get("registerNumber").getAsString());
        assertEquals("广东省湛江市遂溪县遂城镇遂城村", task.get("address").getAsString());
    }

    /** The insurance type at that position, picked from the five the form's field offers. */
    private static void pickInsuranceType(Activity screen, int position) throws Exception {
        // the screen first selects its default type (the first "HU3" one); the pick comes after it
        waitFor(() -> !Ui.field(screen, R.id.cet_insurance_type).isEmpty());
        // The tap opens the type dialog. The wait needs it to be a CustomSelectTypeDialog with all
        // five rows present before one is clicked.
        Ui.tap(screen.findViewById(R.id.cet_insurance_type));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomSelectTypeDialog
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildCount() == 5);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildAt(position).performClick();
    }

    /**
     * The insurance type list inside the filter's rl_content panel, looked up on each call.
     */
    private RecyclerView insuranceTypes() {
        return mActivity.findViewById(R.id.rl_content).findViewById(R.id.recyclerView);
    }

    /** Creates a publicity task at the stand-in as the app's create screen does; returns its id. */
    static int createTask(int type, String divisionCode, int insuranceType, String policyNumber) throws Exception {
        // Posts a body with an empty register number and a fixed address and coordinates, then
        // reads the answer as an int, the new task's id.
        return TestBackend.post("others/publicity/create", TestBackend.json("type", type, "registerNumber", "",
                "policyNumber", policyNumber, "divisionCode", divisionCode, "address", "广东省 广州市 从化区",
                "insuranceType", insuranceType, "longitude", 113.32, "latitude", 23.62)).getAsInt();
    }
}
