/*
 * Opens the card camera in Robolectric as a caller would for the ID card's front and checks the
 * result flow. With a registered back camera, taking a picture writes a .jpg file and finishes
 * with RESULT_OK and its path. With no camera registered, the take button stays usable and the
 * screen stays open.
 */
package com.lorvevik.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.lorvevik.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CardCameraActivityTest {

    @Test
    public void returnsTheWrittenPicture() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registering camera 0 as back-facing is what lets the camera view open; the second test
        // leaves it out to get a phone with no camera.
        ShadowCamera.addCameraInfo(0, back);

        // as CreatePeopleInfoActivity starts it for the ID card's front
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardCameraActivity.class);
        // This extra picks the hint text shown over the preview.
        intent.putExtra("contentType", "IDCardFront");
        CardCameraActivity activity = Robolectric.buildActivity(CardCameraActivity.class, intent).setup().get();

        TextView hint = activity.findViewById(R.id.ui_card_hint);
        assertEquals(activity.getString(R.string.ui_card_id_front), hint.getText().toString());
        CameraView cameraView = activity.findViewById(R.id.cameraView);
        assertTrue(cameraView.isCameraOpened());

        activity.findViewById(R.id.ui_camera_take).performClick();

        // The take completes within the click here, so the activity is already finishing with its
        // result set.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("pic_result");
        File picture = new File(path);
        assertTrue(picture.isFile());
        assertTrue(picture.getName().endsWith(".jpg"));
    }

    /** On a phone whose camera can't be opened, the take button stays ready for another try. */
    @Test
    public void takeWithNoCameraOpenKeepsTheButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardCameraActivity.class);
        intent.putExtra("contentType", "IDCardFront");
        CardCameraActivity activity = Robolectric.buildActivity(CardCameraActivity.class, intent).setup().get();
        View take = activity.findViewById(R.id.ui_camera_take);
        take.performClick();

        // The button stays enabled after a failed take, so a later click can retry.
        assertTrue(take.isEnabled());
        assertFalse(activity.isFinishing());
    }
}
