/*
 * Drives the farmed survey photo flow against the test backend. A survey created through
 * breedSurveyTask/create is opened in FarmedSurveyPhotoActivity, and its add button starts
 * FarmedRowCameraActivity. A shot is returned as a result, and the upload ends with the survey
 * holding one image whose file name matches the local photo. The JpegCamera shadow makes every
 * takePicture deliver a small JPEG at once. A second test calls FarmedSurveyPhotoRemoteDataSource
 * directly with two uploads started back to back, then checks that both complete and that each
 * survey gets exactly its own single image.
 */
package com.lorvevik.picc.farmed;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.farmed.photo.FarmedSurveyPhotoActivity;
import com.lorvevik.picc.farmed.photo.camera.FarmedRowCameraActivity;
import com.lorvevik.picc.farmed.photo.data.FarmedSurveyPhotoDataSource;
import com.lorvevik.picc.farmed.photo.data.FarmedSurveyPhotoRemoteDataSource;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.UploadSurveyImageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A survey's photos (FarmedSurveyPhotoActivity) as the create screen opens it: a photo shot on the
 * camera screen (watermarked, kept in the ObjectBox queue) goes up through images/image/upload
 * and breedSurveyTask/upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FarmedSurveyPhotoActivityTest.JpegCamera.class)
public class FarmedSurveyPhotoActivityTest {

    /** The device's camera, as the test's: each shot is a small JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Override
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A blank 64×48 bitmap compressed at quality 90 gives real JPEG data that a photo file
            // can be written from.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Before
    public void setUp() throws Exception {
        // the camera keeps each photo in the ObjectBox queue
        Ui.assumeObjectBox();
        TestBackend.login();
        TestBackend.grantPermissions();
        Ui.backCamera();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void photoShotIsUploadedToSurvey() throws Exception {
        // Each test creates its own survey with a distinct customer name and works with the id
        // returned.
        int id = survey("陈十三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FarmedSurveyPhotoActivity.class);
        intent.putExtra("task_id", id);
        final FarmedSurveyPhotoActivity activity = Robolectric.buildActivity(FarmedSurveyPhotoActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        Ui.layoutAllRows(grid);
        // Clicking the add icon in the grid's first cell is expected to start the camera screen
        // for a result.
        grid.getChildAt(0).findViewById(R.id.iv_add).performClick();
        Intent cameraIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FarmedRowCameraActivity.class.getName(), cameraIntent.getComponent().getClassName());

        // The camera screen is built from the very intent the photo screen started, as a separate
        // activity under test.
        final FarmedRowCameraActivity camera = Robolectric.buildActivity(FarmedRowCameraActivity.class,
                Ui.parcelled(cameraIntent)).setup().get();
        final TextView title = camera.findViewById(R.id.tv_title);
        // The title reads 1/99 before any shot; after one shot it must change to 2/99, which is
        // waited for because the change follows the shot's handling.
        assertEquals("1/99", title.getText().toString());
        camera.findViewById(R.id.iv_take_photo).performClick();
        waitFor(() -> "2/99".equals(title.getText().toString()));
        assertEquals("2/99", title.getText().toString());
        // Leaving through the back icon sets the result, which carries the new photos under
        // camera_new_data.
        camera.findViewById(R.id.iv_photo_back).performClick();
        Intent shot = Ui.parcelled(shadowOf(camera).getResultIntent());
        List<ShotPhotosDetailAdapterBean> photos = (List<ShotPhotosDetailAdapterBean>) shot.getSerializableExtra("camera_new_data");
        assertEquals(1, photos.size());
        assertTrue(new File(photos.get(0).getPath()).isFile());
        // Feeds the camera's result code and intent back to the photo screen as if the camera had
        // returned normally.
        shadowOf(activity).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shot);

        activity.findViewById(R.id.tv_upload).performClick();
        // Finishing is taken as the sign that the upload went through, after which the backend's
        // stored survey is checked.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        JsonObject survey = TestBackend.get("surveys/breedSurveyTask/one", "id", id).getAsJsonObject();
        assertEquals(1, survey.getAsJsonArray("images").size());
        assertEquals(new File(photos.get(0).getPath()).getName(), survey.getAsJsonArray("fileNames").get(0).getAsString());
    }

    /** A second batch started on the same source (as the list uploads row after row) leaves the first one whole. */
    @Test
    public void overlappingBatchesEachComplete() throws Exception {
        int first = survey("陈十四");
        int second = survey("陈十五");
        // Shared by both uploads' callback, and atomic since completions may be reported from
        // other threads.
        final AtomicInteger completed = new AtomicInteger();
        FarmedSurveyPhotoDataSource.UploadSurveyImageCallback callback = new FarmedSurveyPhotoDataSource.UploadSurveyImageCallback() {
            @Override
            public void onUploadSingle(int current, int max) {
            }

            @Override
            public void onQueryComplete(UploadSurveyImageEntity entity) {
                completed.incrementAndGet();
            }

            @Override
            public void onQueryFailed(int code, String message) {
            }
        };
        FarmedSurveyPhotoRemoteDataSource source = new FarmedSurveyPhotoRemoteDataSource();
        // The second call starts on the same source before the first has finished; the 2 and false
        // arguments are identical in both.
        source.uploadSurveyImage(2, String.valueOf(first), Collections.singletonList(Ui.photo("first.jpg", Color.RED)), false, callback);
        source.uploadSurveyImage(2, String.valueOf(second), Collections.singletonList(Ui.photo("second.jpg", Color.BLUE)), false, callback);
        waitFor(() -> completed.get() == 2);

        assertEquals(2, completed.get());
        for (int id : new int[]{first, second}) {
            // Each survey must hold exactly one image, so neither upload was dropped or landed on
            // the other's survey.
            assertEquals(1, TestBackend.get("surveys/breedSurveyTask/one", "id", id).getAsJsonObject().getAsJsonArray("images").size());
        }
    }

    /**
     * Creates a survey whose address, division code, case number, insurance type and location are
     * fixed, with only the customer name varying, and returns the id the backend answers with.
     */
    private static int survey(String customerName) throws Exception {
        return TestBackend.post("surveys/breedSurveyTask/create", TestBackend.json("customerName", customerName,
                "divisionCode", "440823100001", "address", "广东省 湛江市 遂溪县 遂城镇 遂城村", "caseNumber", "RYZ2026440823000001",
                "content", "", "insuranceType", "4", "longitude", 110.24, "latitude", 21.39)).getAsInt();
    }
}
