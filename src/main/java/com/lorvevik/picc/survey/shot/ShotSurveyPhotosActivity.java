/*
 * Survey-specific screen on top of the shared photo-taking activity: it supplies the title, the
 * survey photo data source, and the navigation and statistics hooks that the base class calls.
 * Back notifies the farmland drawing screen by local broadcast and then closes; next opens the
 * sample point editor for the same task and sample.
 */
package com.lorvevik.picc.survey.shot;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.lorvevik.common.track.BaiDuStatisticsTool;
import com.lorvevik.picc.R;
import com.lorvevik.picc.shot.photo.AbsShotPhotosActivity;
import com.lorvevik.picc.shot.photo.data.AbsShotPhotosRemoteDataSource;
import com.lorvevik.picc.survey.SurveyStateEnum;
import com.lorvevik.picc.survey.edit.EditSurveySamplePointActivity;
import com.lorvevik.picc.survey.shot.data.ShotSurveyPhotosRemoteDataSource;

/**
 * Description：拍人勘照片界面
 */
public class ShotSurveyPhotosActivity extends AbsShotPhotosActivity {

    /**
     * 获取Title文字
     */
    @Override
    public String getTitleText() {
        return getString(R.string.shot_survey_photos);
    }

    /**
     * 获取数据源
     */
    @Override
    public AbsShotPhotosRemoteDataSource getDataSource() {
        return new ShotSurveyPhotosRemoteDataSource();
    }

    /**
     * 返回
     */
    @Override
    public void goBack() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The task id and the SURVEYING state travel as extras; only receivers registered with
        // this app's LocalBroadcastManager for the action below get them.
        bundle.putString("intentSurveyTaskId", mTaskId);
        bundle.putSerializable("intentSurveyType", SurveyStateEnum.SURVEYING);
        intent.putExtras(bundle);
        intent.setAction("SurveyDrawFarmlandActivity.BroadcastReceiver");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // finish is called right after the broadcast is queued, so the receiver may run after this
        // screen has begun closing.
        finish();
    }

    /**
     * 下一步
     */
    @Override
    public void goNext() {
        Intent intent = new Intent(getContext(), EditSurveySamplePointActivity.class);
        intent.putExtra("task_id", mTaskId);
        intent.putExtra("sample_id", mSampleId);
        intent.putExtra("sample_state", mSampleState);
        // This screen is not finished here, so returning from the editor comes back to the photos.
        startActivity(intent);
        // 百度统计-拍人勘照片下一步事件
        BaiDuStatisticsTool.getInstance(getContext())
                .addEventPoint(getString(R.string.statistics_survey_take_photo_next));
    }

    @Override
    public void goSave() {
        // 百度统计-拍人勘照片保存事件
        BaiDuStatisticsTool.getInstance(getContext())
                .addEventPoint(getString(R.string.statistics_survey_take_photo_save));
    }
}
