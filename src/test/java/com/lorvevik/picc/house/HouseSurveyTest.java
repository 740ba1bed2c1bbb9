/*
 * Drives the house survey form, CreateHouseSurveyActivity, through four paths: creating a survey
 * from a house passed in the intent, continuing a task the server already holds, refusing to send
 * when no loss type is chosen, and reporting a task id the server does not have. The "create_info"
 * extra picks between the create path and the continue path. Each test fills or reads fields
 * through the Ui helpers and clicks the go-photo button. It then checks two things: the intent
 * started for ShotHousePhotosActivity, and the task read back from the backend by its id.
 */
package com.lorvevik.picc.house;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.custom.view.CustomSelectTypeDialog;
import com.lorvevik.picc.house.create.CreateHouseSurveyActivity;
import com.lorvevik.picc.house.entry.data.entity.HouseInfoEntity;
import com.lorvevik.picc.house.shot.ShotHousePhotosActivity;
import com.lorvevik.tool.Md5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The house survey form: a new survey of a house picked on the map is created with the owner's
 * card photos, and a task being surveyed is continued (loaded, changed and saved); both go on to
 * the photos. Without a loss type nothing is sent; a task gone from the server is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseSurveyTest {

    /**
     * Runs before every test, so each form opens as a signed-in user with permissions already
     * granted; the tests share no other state.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
    }

    @Test
    public void newSurveyOfAMapHouseIsCreatedWithItsCardPhotos() throws Exception {
        // as the house map opens it for the house picked in 派潭村
        HouseInfoEntity house = new HouseInfoEntity();
        // A polygon of one closed ring: five points, with the first repeated as the last.
        house.setGeometry("{\"rings\":[[[113.7749,23.2749],[113.7749,23.2751],[113.7751,23.2751],[113.7751,23.2749],"
                + "[113.7749,23.2749]]],\"spatialReference\":{\"wkid\":4490}}");
        house.setArea("95.5");
        // Given as "2.0"; the form shows "2" while the area keeps "95.5", as the asserts after the
        // screen opens check.
        house.setFloor("2.0");
        house.setStructure("砖混");
        house.setAddress("广东省 广州市 增城区 派潭镇 派潭村");
        // This code comes back from the server as the task's divisionCode, compared as a string.
        house.setCode(HouseApi.NEW_VILLAGE);
        house.setAuthenticRightAddress("派潭村5号");
        house.setName("郑十");
        // The create path carries the house itself, where the continue path carries only a
        // "task_id".
        Intent intent = new Intent().putExtra("create_info", true).putExtra("house_info", house);
        // setup() runs create, start and resume, and the fields are read at once with no wait, so
        // the form fills them from the extra before setup() returns.
        final CreateHouseSurveyActivity activity = Robolectric.buildActivity(CreateHouseSurveyActivity.class, intent).setup().get();
        assertEquals("2", Ui.field(activity, R.id.cet_house_floor));
        assertEquals("95.5", Ui.field(activity, R.id.cet_house_loss_area));

        // the loss types (FWSSLX) come up to be picked
        Ui.pick("部分倒塌");
        // The picked text lands in the loss-type field and is later sent as the task's lossType.
        assertEquals("部分倒塌", Ui.field(activity, R.id.cet_house_loss_type));

        // the ID card front, then its back; the bank card front, then its back
        activity.findViewById(R.id.iv_card_front_img).performClick();
        // Each photo is an image of one colour, so each has distinct bytes and its MD5 identifies
        // it in the server checks below.
        Ui.cardPhoto(activity, "id_front.jpg", Color.RED);
        Ui.cardPhoto(activity, "id_back.jpg", Color.GREEN);
        activity.findViewById(R.id.iv_bank_front_img).performClick();
        Ui.cardPhoto(activity, "bank_front.jpg", Color.BLUE);
        Ui.cardPhoto(activity, "bank_back.jpg", Color.YELLOW);
        // the plain photos read as empty, which this form writes over the card's fields: typed again
        Ui.ocrAnswered();
        // These typed values are what must reach the server; the name is checked there both as
        // customer and as rights holder.
        Ui.type(activity, R.id.cet_insured_people, "郑十");
        Ui.type(activity, R.id.cet_card_id, "440118198001010099");
        Ui.type(activity, R.id.cet_bank_name, "邮储银行");
        Ui.type(activity, R.id.cet_bank_number, "6221880000000000099");

        activity.findViewById(R.id.btn_go_photo).performClick();
        // A one-element array lets the lambda store the found intent, because captured locals must
        // be effectively final.
        final Intent[] photos = new Intent[1];
        // Polls until the task has been created and the photo screen started, which happens
        // asynchronously after the click.
        waitFor(() -> (photos[0] = Ui.started(activity, ShotHousePhotosActivity.class)) != null);

        assertTrue(photos[0].getBooleanExtra("create_info", false));
        // The photo screen's task id is the id the server gave the new task; -1 is only the
        // default for a missing extra.
        JsonObject task = TestBackend.get("surveys/houseSurvey/one", "id", photos[0].getIntExtra("task_id", -1)).getAsJsonObject();
        assertEquals("郑十", task.get("customerName").getAsString());
        assertEquals("郑十", task.get("authenticRightName").getAsString());
        assertEquals("邮储银行", task.get("openingBank").getAsString());
        assertEquals("部分倒塌", task.get("lossType").getAsString());
        // A delta of 0 demands exactly 95.5, so the area string must survive the form unchanged.
        assertEquals(95.5, task.get("houseArea").getAsDouble(), 0);
        assertEquals(String.valueOf(HouseApi.NEW_VILLAGE), task.get("divisionCode").getAsString());
        // A form-only task has status 0; the photo test sees 1 once its photos are uploaded.
        assertEquals(0, task.get("status").getAsInt());
        // The stored MD5 must equal the MD5 of the same name and colour rebuilt here, so the bank
        // card back that was sent is the photo taken.
        assertEquals(Md5.toMd5(Ui.photo("bank_back.jpg", Color.YELLOW)), task.get("bankImageBackMd5").getAsString());
        // the card photo is kept by the image store under the id the task holds
        assertEquals(Md5.toMd5(Ui.photo("id_front.jpg", Color.RED)),
                TestBackend.md5("images/other/getBuffer", "objectId", task.get("idImagePositive").getAsString()));
    }

    @Test
    public void continuedSurveyIsSavedAndGoesOnToPhotos() throws Exception {
        // as the list or the map opens a task being surveyed
        Intent intent = new Intent().putExtra("task_id", 601).putExtra("create_info", false);
        // With "create_info" false the form loads task 601 from the seed instead of reading a
        // house extra.
        final CreateHouseSurveyActivity activity = Robolectric.buildActivity(CreateHouseSurveyActivity.class, intent).setup().get();
        // The task loads asynchronously, so the owner field is the signal that the load is done.
        waitFor(() -> "陈大文".equals(Ui.field(activity, R.id.cet_house_owner)));
        assertEquals("农业银行", Ui.field(activity, R.id.cet_bank_name));
        assertEquals("6228480000000000601", Ui.field(activity, R.id.cet_bank_number));

        // Only the loss count is changed; the asserts below check that the loaded fields survive
        // the save.
        Ui.type(activity, R.id.cet_house_loss_number, "3");
        activity.findViewById(R.id.btn_go_photo).performClick();
        final Intent[] photos = new Intent[1];
        // Takes whatever was started next, so the class name is asserted separately below.
        waitFor(() -> (photos[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertEquals(ShotHousePhotosActivity.class.getName(), photos[0].getComponent().getClassName());
        assertEquals(601, photos[0].getIntExtra("task_id", -1));
        // The form finishes itself once it has handed over to the photo screen.
        assertTrue(activity.isFinishing());
        JsonObject task = TestBackend.get("surveys/houseSurvey/one", "id", 601).getAsJsonObject();
        assertEquals(3, task.get("lossCount").getAsInt());
        assertEquals("农业银行", task.get("openingBank").getAsString());
        assertEquals("陈大文", task.get("authenticRightName").getAsString());
        // The saved task still holds the polygon geometry it was loaded with.
        assertTrue(task.getAsJsonObject("geoJson").getAsJsonObject("geometry").has("rings"));
    }

    @Test
    public void surveyWithoutALossTypeIsNotSent() throws Exception {
        HouseInfoEntity house = new HouseInfoEntity();
        // A point geometry (x and y) rather than rings, which is enough for this path.
        house.setGeometry("{\"x\":113.776,\"y\":23.276,\"spatialReference\":{\"wkid\":4490}}");
        house.setCode(HouseApi.NEW_VILLAGE);
        house.setArea("50");
        Intent intent = new Intent().putExtra("create_info", true).putExtra("house_info", house);
        CreateHouseSurveyActivity activity = Robolectric.buildActivity(CreateHouseSurveyActivity.class, intent).setup().get();
        // On the create path the loss-type dialog opens by itself; closing it unanswered leaves
        // the loss type empty.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomSelectTypeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        // The count is taken after setup, so the assert below measures only what the click sends.
        int created = TestBackend.requestCount("surveys/houseSurvey/create");

        activity.findViewById(R.id.btn_go_photo).performClick();
        // The toast joins two strings, "please select" and "loss type".
        assertEquals(activity.getString(R.string.please_select) + activity.getString(R.string.house_loss_type),
                ShadowToast.getTextOfLatestToast());
        // An unchanged count proves that no create request went out.
        TestBackend.assertRequestCount("surveys/houseSurvey/create", created);
        assertEquals(null, Ui.started(activity, ShotHousePhotosActivity.class));
    }

    @Test
    public void aTaskNoLongerThereIsReported() throws Exception {
        // 999999 is an id the seed does not hold.
        Intent intent = new Intent().putExtra("task_id", 999999).putExtra("create_info", false);
        CreateHouseSurveyActivity activity = Robolectric.buildActivity(CreateHouseSurveyActivity.class, intent).setup().get();
        // Waits for any toast at all; its text is asserted next.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("服务器端数据不存在", ShadowToast.getTextOfLatestToast());
        // The failed load leaves the form empty.
        assertEquals("", Ui.field(activity, R.id.cet_house_owner));
    }
}
