/*
 * Covers the customer form three ways. First, in full from PeopleMapEnterActivity: card photos are
 * read, fields are typed, a place and a signature are added, and saving must upload, toast, finish
 * and open PeopleDrawFarmlandActivity with the new customer. Second, photos without text or not an
 * image, which must keep the typed fields. Third, a start date in the wrong form, which must be
 * refused before any upload. sign() drives SignatureActivity by hand and delivers its result to
 * the form. NATIVE graphics mode gives real pixels to the signature pad and the card images.
 */
package com.lorvevik.picc.peoplemanage;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.house.HouseApi;
import com.lorvevik.picc.peoplemanage.create.CreatePeopleInfoActivity;
import com.lorvevik.picc.peoplemanage.draw.PeopleDrawFarmlandActivity;
import com.lorvevik.picc.peoplemanage.entry.PeopleMapEnterActivity;
import com.lorvevik.picc.peoplemanage.signature.SignatureActivity;
import com.lorvevik.tool.Md5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A new customer (from the customer entry): the form filled from the card photos (read by the OCR
 * stand-in's tesseract), with the place and the customer's signature, is saved, then the
 * customer's land is drawn; blank card photos change nothing typed, an unreadable one is reported;
 * a form with an ID date not written as a date is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatePeopleInfoTest {

    /** Signs on the signature screen the form opened and hands its result back. */
    private static File sign(Activity form) {
        // Robolectric records the for-result start without running it, so the intent is taken and
        // SignatureActivity is built from it.
        form.findViewById(R.id.ll_go_signature).performClick();
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, started.intent).setup().get();
        View pad = signature.findViewById(R.id.signature_pad);
        // Laying out the pad gives it a size, so that the touch coordinates land on it.
        Ui.layout(pad);
        long time = SystemClock.uptimeMillis();
        // One stroke: down at (100,100), ten moves 20 ms apart each adding (30,15), ending at
        // (400,250) at 200 ms (i = 10), and up there at 300 ms.
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, 100 + i * 30, 100 + i * 15, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, 400, 250, 0));
        signature.findViewById(R.id.submit_button).performClick();
        // The pad must return RESULT_OK after a stroke; the result intent carries the saved
        // image's "file_path".
        assertEquals(Activity.RESULT_OK, shadowOf(signature).getResultCode());
        Intent result = shadowOf(signature).getResultIntent();
        // Delivers the result to the form by hand, as the system would, so the form records the
        // signature.
        shadowOf(form).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The file is returned so its md5 can be compared with the uploaded customerSignature.
        return new File(result.getStringExtra("file_path"));
    }

    @Test
    public void newCustomerIsSavedThenItsLandIsDrawn() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
        PeopleMapEnterActivity entry = Robolectric.buildActivity(PeopleMapEnterActivity.class, new Intent()).setup().get();
        entry.findViewById(R.id.rl_create_task).performClick();
        // Ui.started returns the intent the entry screen started for the form, so the form is
        // built exactly as the entry screen opens it.
        Intent started = Ui.started(entry, CreatePeopleInfoActivity.class);
        final CreatePeopleInfoActivity form = Robolectric.buildActivity(CreatePeopleInfoActivity.class, started).setup().get();

        // the cards' photos are read: the ID card's front and back, the bank card's front
        form.findViewById(R.id.ll_id_scan).performClick();
        // Card photos are taken after the matching scan button; Ui.ocrAnswered waits until the OCR
        // answers before the fields are read.
        Ui.cardPhoto(form, Ui.card("customer_id_front.jpg", "姓名 孙十一", "公民身份号码 44011819850303003X"));
        Ui.cardPhoto(form, Ui.card("customer_id_back.jpg", "签发机关 广州市公安局", "有效期限 2015.01.01-2035.01.01"));
        form.findViewById(R.id.ll_bank_scan).performClick();
        Ui.cardPhoto(form, Ui.card("customer_bank_front.jpg", "农商银行", "6230 0000 0000 0000 033"));
        // The bank card's back is a plain yellow photo with no text, and only its upload is
        // checked.
        Ui.cardPhoto(form, "customer_bank_back.jpg", Color.YELLOW);
        Ui.ocrAnswered();
        assertEquals("孙十一", Ui.field(form, R.id.cet_people_name));
        assertEquals("44011819850303003X", Ui.field(form, R.id.cet_card_id));
        // "2015.01.01" read from the card is rewritten as "2015年01月01日"; the same form is needed
        // at save, as the last test shows.
        assertEquals("2015年01月01日", Ui.field(form, R.id.cet_card_id_start));
        assertEquals("2035年01月01日", Ui.field(form, R.id.cet_card_id_term));
        assertEquals("农商银行", Ui.field(form, R.id.cet_bank_name));
        // Spaces read from the card number are dropped: "6230 0000 0000 0000 033" becomes
        // "6230000000000000033".
        assertEquals("6230000000000000033", Ui.field(form, R.id.cet_bank_card_number));
        Ui.type(form, R.id.cet_contact_info, "13900000033");
        Ui.type(form, R.id.cet_land_area, "6.5");
        Ui.pickAddress(form, R.id.ll_select_location, HouseApi.village(HouseApi.NEW_VILLAGE));
        ((android.widget.EditText) form.findViewById(R.id.et_detailed_address)).setText("派潭村东街9号");
        File signature = sign(form);

        form.findViewById(R.id.save_button).performClick();
        final Intent[] draw = new Intent[1];
        // Saving uploads the images and the customer before the drawing screen starts, so this
        // polls until it has started.
        waitFor(() -> (draw[0] = Ui.started(form, PeopleDrawFarmlandActivity.class)) != null);

        assertEquals(form.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The drawing intent carries the village code as a string, the land area as a double (6.5
        // typed as text) and the new customer's id as "task_id".
        assertEquals(String.valueOf(HouseApi.NEW_VILLAGE), draw[0].getStringExtra("village_code"));
        assertEquals(6.5, draw[0].getDoubleExtra("land_area", 0), 0);
        JsonObject customer = TestBackend.get("customers/customer/one", "id", draw[0].getIntExtra("task_id", -1)).getAsJsonObject();
        assertEquals("孙十一", customer.get("customerName").getAsString());
        assertEquals("农商银行", customer.get("openingBank").getAsString());
        // The chosen place is stored as its names joined by single spaces, province to village.
        assertEquals("广东省 广州市 增城区 派潭镇 派潭村", customer.get("address").getAsString());
        assertEquals("派潭村东街9号", customer.get("addressDetail").getAsString());
        assertEquals(String.valueOf(HouseApi.NEW_VILLAGE), customer.get("divisionCode").getAsString());
        // The signature is uploaded unchanged: the local file's md5 equals that of the image
        // fetched by its objectId.
        assertEquals(Md5.toMd5(signature), TestBackend.md5("images/other/getBuffer", "objectId", customer.get("customerSignature").getAsString()));
        // Relies on Ui.photo making identical bytes for the same name and colour, so the uploaded
        // back image must hash the same.
        assertEquals(Md5.toMd5(Ui.photo("customer_bank_back.jpg", Color.YELLOW)),
                TestBackend.md5("images/other/getBuffer", "objectId", customer.get("bankImageBack").getAsString()));
    }

    @Test
    public void blankCardPhotosLeaveTheTypedFieldsAndAnUnreadableOneIsReported() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
        // An empty Intent opens the form as a new customer, without the entry screen.
        CreatePeopleInfoActivity form = Robolectric.buildActivity(CreatePeopleInfoActivity.class, new Intent()).setup().get();
        Ui.type(form, R.id.cet_people_name, "孙十一");
        Ui.type(form, R.id.cet_card_id, "440118198503030033");
        Ui.type(form, R.id.cet_card_id_start, "2015年01月01日");
        Ui.type(form, R.id.cet_bank_card_number, "6230000000000000033");
        form.findViewById(R.id.ll_id_scan).performClick();
        // Cards made with no text give the OCR nothing to read, so the typed values must stay and
        // no toast may be shown.
        Ui.cardPhoto(form, Ui.card("blank_id_front.jpg"));
        Ui.cardPhoto(form, Ui.card("blank_id_back.jpg"));
        form.findViewById(R.id.ll_bank_scan).performClick();
        Ui.cardPhoto(form, Ui.card("blank_bank_front.jpg"));
        Ui.cardPhoto(form, Ui.card("blank_bank_back.jpg"));
        Ui.ocrAnswered();

        assertEquals("孙十一", Ui.field(form, R.id.cet_people_name));
        assertEquals("440118198503030033", Ui.field(form, R.id.cet_card_id));
        assertEquals("2015年01月01日", Ui.field(form, R.id.cet_card_id_start));
        assertEquals("6230000000000000033", Ui.field(form, R.id.cet_bank_card_number));
        assertNull(ShadowToast.getLatestToast());

        // a file tesseract can't read as an image is reported for another try
        File unreadable = new File(form.getCacheDir(), "unreadable.jpg");
        // Text bytes under a .jpg name cannot be decoded as an image, so the OCR fails.
        Files.write(unreadable.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
        form.findViewById(R.id.ll_id_scan).performClick();
        Ui.cardPhoto(form, unreadable);
        Ui.ocrAnswered();
        assertEquals(form.getString(R.string.identification_failed_please_try_again), ShadowToast.getTextOfLatestToast());
        // The failure only toasts; the name typed earlier stays.
        assertEquals("孙十一", Ui.field(form, R.id.cet_people_name));
    }

    @Test
    public void idDateNotWrittenAsADateIsRefusedAndNothingSent() throws Exception {
        TestBackend.login();
        TestBackend.grantPermissions();
        CreatePeopleInfoActivity form = Robolectric.buildActivity(CreatePeopleInfoActivity.class, new Intent()).setup().get();
        Ui.type(form, R.id.cet_people_name, "孙十一");
        Ui.type(form, R.id.cet_card_id, "440118198503030033");
        // "2015-01-01" is not in the "yyyy年MM月dd日" form that scanning produces, so save must
        // refuse it.
        Ui.type(form, R.id.cet_card_id_start, "2015-01-01");
        // The upload count is taken before the click, so any upload started by save would raise
        // it.
        int uploads = TestBackend.requestCount("images/other/upload");

        form.findViewById(R.id.save_button).performClick();
        assertEquals(form.getString(R.string.please_input_card_id_term_success), ShadowToast.getTextOfLatestToast());
        // An unchanged count shows that the form was refused before any image was sent.
        TestBackend.assertRequestCount("images/other/upload", uploads);
    }
}
