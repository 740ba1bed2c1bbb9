/*
 * Exercises the publicity photo screen for a freshly created task. One test adds a photo through a
 * faked camera result, uploads it and reads it back on the details screen. The other leaves with
 * no photos and checks that the backend deleted the task. The @Before step creates a new task for
 * each test and opens the photo screen with its id in task_id, so both tests start from an empty
 * task.
 */
package com.lorvevik.picc.publicity;

import static com.lorvevik.picc.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorvevik.picc.R;
import com.lorvevik.picc.TestBackend;
import com.lorvevik.picc.Ui;
import com.lorvevik.picc.publicity.insurance.InsurancePublicityActivity;
import com.lorvevik.picc.publicity.photo.PublicityPhotoActivity;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The photos of a new publicity task (the screen its create screen opens, with task_id) and the
 * task's details afterwards. Saving or uploading opens the local photo store (ObjectBox, whose
 * native library is served for x86-64 only).
 */
@RunWith(RobolectricTestRunner.class)
public class PublicityPhotoTest {

    private int mTaskId;
    private ActivityController<PublicityPhotoActivity> mController;
    private PublicityPhotoActivity mActivity;

    @Before
    public void openPhotos() throws Exception {
        // Called before anything else, since both tests reach the local photo store backed by
        // ObjectBox.
        Ui.assumeObjectBox();
        TestBackend.login();
        // A new task each run keeps the tests independent; its returned id drives the intent and
        // the backend checks.
        mTaskId = PublicityMapEnterTest.createTask(0, "440823100001", 3, "PHU3202644011799999");
        mController = Robolectric.buildActivity(PublicityPhotoActivity.class,
                new Intent().putExtra("task_id", mTaskId)).setup();
        mActivity = mController.get();
    }

    @Test
    public void uploadedPhotoShowsOnThePublicitysDetails() throws Exception {
        RecyclerView photos = mActivity.findViewById(R.id.recyclerView);
        // The first row's add button starts the camera for a result; that intent is then the
        // request answered below.
        photos.getChildAt(0).findViewById(R.id.iv_add).performClick();
        Intent camera = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(9, camera.getIntExtra("phone_number", 0));
        ArrayList<ShotPhotosDetailAdapterBean> taken = new ArrayList<>();
        ShotPhotosDetailAdapterBean photo = new ShotPhotosDetailAdapterBean();
        photo.setPath(Ui.photo("IMG_0001.jpg", Color.GRAY).getAbsolutePath());
        taken.add(photo);
        // receiveResult returns RESULT_OK with a one-photo list under camera_new_data, as the
        // camera screen returns it, so the grid holds one picture to upload.
        shadowOf(mActivity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("camera_new_data", taken));

        mActivity.findViewById(R.id.tv_upload).performClick();
        // Finishing marks the upload as done; the backend's copy of the task must then hold
        // exactly one image.
        waitFor(() -> mActivity.isFinishing());
        assertTrue(mActivity.isFinishing());
        JsonObject task = TestBackend.get("others/publicity/one", "id", mTaskId).getAsJsonObject();
        assertEquals(1, task.getAsJsonArray("images").size());

        // The details, as the list opens them.
        InsurancePublicityActivity details = Robolectric.buildActivity(InsurancePublicityActivity.class, new Intent()
                .putExtra("task_id", mTaskId).putExtra("is_show_info", true)).setup().get();
        RecyclerView images = details.findViewById(R.id.recyclerView);
        // The adapter is set only once the details load, so the null check has to come before
        // counting.
        waitFor(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == 1);
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals("ILN能繁母猪保险", Ui.field(details, R.id.cet_insurance_type));
        assertEquals("张三", Ui.field(details, R.id.cet_survey_people));
        assertEquals("PHU3202644011799999", Ui.field(details, R.id.cet_policy_number));
    }

    @Test
    public void leavingWithoutPhotosDeletesTheTask() throws Exception {
        mActivity.findViewById(R.id.backImageView).performClick();
        // The back button asks for confirmation; confirming leaves the screen and removes the
        // empty task, which the backend then answers with 404.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> mActivity.isFinishing());
        assertTrue(mActivity.isFinishing());
        assertEquals(404, TestBackend.status(TestBackend.token(), "others/publicity/one", "id", mTaskId));
    }
}
