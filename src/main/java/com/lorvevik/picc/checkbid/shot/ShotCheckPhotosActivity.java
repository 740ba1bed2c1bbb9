/*
 * Sample-point photo screen for check tasks, built on AbsShotPhotosActivity, which supplies the
 * task, sample and village fields. This class adds the title, the photo data source and the
 * navigation. goBack sends a local broadcast carrying the task id and the CHECK_BID_ING state,
 * then finishes. goNext opens EditCheckSamplePointActivity with the sample details and leaves this
 * screen on the back stack.
 */
package com.lorvevik.picc.checkbid.shot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.lorvevik.picc.R;
import com.lorvevik.picc.checkbid.CheckDidStateEnum;
import com.lorvevik.picc.checkbid.editsample.EditCheckSamplePointActivity;
import com.lorvevik.picc.checkbid.shot.data.ShotCheckPhotosRemoteDataSource;
import com.lorvevik.picc.shot.photo.AbsShotPhotosActivity;
import com.lorvevik.picc.shot.photo.data.AbsShotPhotosRemoteDataSource;

public class ShotCheckPhotosActivity extends AbsShotPhotosActivity {

    @Override
    public String getTitleText() {
        return getString(R.string.shot_check_photos);
    }

    @Override
    public AbsShotPhotosRemoteDataSource getDataSource() {
        return new ShotCheckPhotosRemoteDataSource();
    }

    @Override
    public void goBack() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("intentCheckBidTaskId", mTaskId);
        bundle.putSerializable("intentCheckBidType", CheckDidStateEnum.CHECK_BID_ING);
        intent.putExtras(bundle);
        // The broadcast only reaches a receiver registered for this exact action string with
        // LocalBroadcastManager in the same process.
        intent.setAction("CheckBidDrawFarmlandActivity.BroadcastReceiver");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void goNext() {
        Intent intent = new Intent(getContext(), EditCheckSamplePointActivity.class);
        intent.putExtra("task_id", mTaskId);
        intent.putExtra("sample_id", mSampleId);
        intent.putExtra("sample_state", mSampleState);
        intent.putExtra("intent_villageCode", mVillageCode);
        // This screen does not finish here, so returning from the edit screen lands back on the
        // photos.
        startActivity(intent);
    }

    @Override
    public void goSave() {

    }
}
