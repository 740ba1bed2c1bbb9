/*
 * Robolectric tests of problem feedback, run against the test backend after logIn has granted
 * permissions and logged in. The first test gives the new-feedback screen a fix, one PNG through
 * the image selector's result and some text, then submits it. It then opens the list screen, opens
 * the detail intent of the first row and downloads image1 from the backend's image URL. Those
 * bytes must match the written file. The second test checks the two input toasts in order and that
 * the backend's create count stays where it was.
 */
package com.lorvevik.picc.main.feedback;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.main.feedback.create.CreateProblemFeedbackActivity;
import com.lorvevik.picc.main.feedback.data.entity.ProblemEntity;
import com.lorvevik.picc.network.AppUrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Problem feedback: a new one with a photo and the place it was written, sent through the image
 * upload and the feedback paths, then listed and opened with its photo from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemFeedbackTest {

    /**
     * The Robolectric application, used here for intents, the cache folder and the location
     * service.
     */
    private Application mApp;

    @Before
    public void logIn() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        TestBackend.grantPermissions();
        TestBackend.login();
    }

    /** The new-feedback screen as the list's add button opens it. */
    private CreateProblemFeedbackActivity newFeedback() {
        // show_info false opens the screen for a new entry; the list passes true when it opens a
        // detail, as the first test asserts.
        Intent intent = new Intent(mApp, CreateProblemFeedbackActivity.class).putExtra("show_info", false);
        return Robolectric.buildActivity(CreateProblemFeedbackActivity.class, intent).setup().get();
    }

    /**
     * This may return nothing while the list is still loading, which is why the test waits until
     * it returns a row.
     */
    private static View firstRow(Activity activity, int listId) {
        return Ui.rowAt((RecyclerView) activity.findViewById(listId), 0);
    }

    /**
     * The try closes the stream. The loop copies 8192-byte chunks until read returns -1 at the end
     * of the stream.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void feedbackWithPhotoIsListedAndShowsItsPhoto() throws Exception {
        final CreateProblemFeedbackActivity create = newFeedback();
        // The fix is given after the screen is built, so it reaches the screen's location
        // listener.
        Ui.locateAt(113.42, 23.42);
        // Robolectric's shadow of the system LocationManager exposes the listeners the screen has
        // registered.
        final ShadowLocationManager locations = shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE));
        // the screen keeps the first fix and stops listening
        waitFor(() -> locations.getLocationUpdateListeners().isEmpty());

        // the add cell opens the image selector; it answers with one photo
        firstRow(create, R.id.recyclerView).findViewById(R.id.iv_image).performClick();
        // The intent the add cell started for a result; it is needed so the answer goes back to
        // the same request.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        File photo = new File(mApp.getCacheDir(), "feedback.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 PNG is written to disk, so its exact bytes can be compared after the round
            // trip.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // The selector answers with the chosen paths under newlySelectedImages, here just this one
        // file.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("newlySelectedImages", chosen));

        ((EditText) create.findViewById(R.id.et_content)).setText("村界图层加载慢");
        // Submitting uploads the image and then sends the feedback; the screen finishes only when
        // that is done.
        create.findViewById(R.id.cbn_submit).performClick();
        waitFor(create::isFinishing);
        // The assertion repeats the waited condition, so the test fails here if the wait ended
        // without it.
        assertTrue("sent and closed", create.isFinishing());

        final ProblemFeedbackActivity list = Robolectric.buildActivity(ProblemFeedbackActivity.class).setup().get();
        // The list loads asynchronously, so the test waits until the first row exists.
        waitFor(() -> firstRow(list, R.id.recyclerView) != null);
        View row = firstRow(list, R.id.recyclerView);
        assertEquals("村界图层加载慢", Ui.text(row, R.id.tv_info));
        row.findViewById(R.id.ll_content).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertTrue(detail.getBooleanExtra("show_info", false));
        ProblemEntity entity = (ProblemEntity) detail.getSerializableExtra("problem_entity");
        // Only one photo was chosen, so the second image slot stays empty.
        assertNull(entity.getImage2());
        // getOtherImageUrl turns the stored image id into a URL on the backend. Reading it proves
        // the upload kept every byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()),
                read(new URL(AppUrlUtils.getOtherImageUrl(entity.getImage1())).openStream()));
    }

    @Test
    public void withoutContentOrFixNothingIsSent() throws Exception {
        // The count is read first because the backend's request count is not reset between tests.
        int before = TestBackend.requestCount("others/problemFeedback/create");
        CreateProblemFeedbackActivity create = newFeedback();
        // With no text, the content check fails first, so the location check has not yet run.
        create.findViewById(R.id.cbn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.et_content)).setText("无法定位");
        // This test never sets a fix, so once text is present the location check fails.
        create.findViewById(R.id.cbn_submit).performClick();
        assertEquals("未获得位置信息", ShadowToast.getTextOfLatestToast());
        // Neither press reached the create path, and the screen stays open.
        TestBackend.assertRequestCount("others/problemFeedback/create", before);
        assertFalse(create.isFinishing());
    }
}
