/*
 * Starts the photo upload service and shows an upload dialog, then follows the service's progress
 * through local broadcasts. The inner receiver turns progress broadcasts into dialog progress. It
 * turns the completion broadcast into either a failure message with a retry action or a success
 * message, and reports the outcome to the optional UploadCallback. attach must run before an
 * upload so the receiver is registered, and detach unregisters it. Without attach the dialog never
 * gets progress or a result.
 */
package com.lorvevik.picc.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lorvevik.picc.shot.photo.ShotPhotosUploadService;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.tool.log.LogUtil;
import com.lorvevik.ui.widget.UploadLocalFileDialog;

import java.io.Serializable;
import java.util.List;

public class UploadFileDialogUtil {

    public interface UploadCallback {
        void fail(int failureNum);
        void success();
    }

    private Context mContext;
    private UploadLocalFileDialog mDialog;
    private LocalBroadcastManager mBroadcastManager;
    private MyBroadcastReceiver mReceiver;
    /**
     * Matches only the two service actions that the receiver branches on; any other action would
     * be ignored anyway.
     */
    private final IntentFilter mIntentFilter;
    /**
     * Last list passed to uploadFile, kept so the retry click on a failed upload can send the same
     * files again.
     */
    private List<UploadFileEntity> mData;
    private UploadCallback mUploadCallback;

    public UploadFileDialogUtil(Context context) {
        mContext = context;
        mDialog = new UploadLocalFileDialog(context);
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
        mReceiver = new MyBroadcastReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("ShotPhotosUploadService.progress_change_action");
        mIntentFilter.addAction("ShotPhotosUploadService.progress_complete_action");
    }

    @Deprecated
    public static UploadFileDialogUtil getInstance(Context context) {
        // Builds a new helper on every call rather than sharing one.
        return new UploadFileDialogUtil(context);
    }

    public void attach() {
        mBroadcastManager.registerReceiver(mReceiver, mIntentFilter);
    }

    public void detach() {
        mBroadcastManager.unregisterReceiver(mReceiver);
    }

    public void uploadFile() {
        Intent intent = new Intent(mContext, ShotPhotosUploadService.class);
        mContext.startService(intent);
        mDialog.show();
    }

    public void uploadFile(List<UploadFileEntity> data) {
        // A null list falls back to starting the service with no file_list extra.
        if (data == null) {
            uploadFile();
            return;
        }
        mData = data;
        Intent intent = new Intent(mContext, ShotPhotosUploadService.class);
        // The list must be a Serializable implementation such as ArrayList, otherwise this cast
        // throws ClassCastException.
        intent.putExtra("file_list", (Serializable) data);
        mContext.startService(intent);
        mDialog.show();
    }

    public void setCallback(UploadCallback callback) {
        this.mUploadCallback = callback;
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("ShotPhotosUploadService.progress_change_action".equals(action)) {
                // 上传过程中
                int maxNumber = intent.getIntExtra("max_number", 0);
                // Missing extras default to 0, or to null for the size strings. For example,
                // progress 3, max_number 10 and sizes "1.2M" and "5M" give "3/10 1.2M/5M".
                int progress = intent.getIntExtra("PROGRESS_NUMBER", 0);
                String maxSize = intent.getStringExtra("max_size");
                String totalSize = intent.getStringExtra("PROGRESS_SIZE");
                String progressString = progress + "/" + maxNumber + " " + totalSize + "/" + maxSize;

                mDialog.setProgress(progress, maxNumber, progressString);
                LogUtil.info("progressChange", "maxNumber: " + maxNumber + " progress: " + progress +
                        " maxsize: " + maxSize + " totalSize: " + totalSize);
            } else if ("ShotPhotosUploadService.progress_complete_action".equals(action)) {
                // 上传完成
                int maxNumber = intent.getIntExtra("max_number", 0);
                int failNum = intent.getIntExtra("fail_number", 0);
                // With max_number 10 and fail_number 3, the dialog reports 7 succeeded and 3
                // failed. The click listener then re-uploads mData, which is null after the
                // no-argument uploadFile, so that retry takes the no-argument path again.
                if (failNum > 0) {
                    mDialog.setFailResultText(maxNumber - failNum, failNum);
                    mDialog.setOnDialogClickListener(new UploadLocalFileDialog.DialogClickListener() {
                        @Override
                        public void onClickUpload() {
                            uploadFile(mData);
                        }
                    });
                    if (mUploadCallback != null) {
                        mUploadCallback.fail(failNum);
                    }
                } else {
                    // Reached when fail_number is 0 or missing, so a completion broadcast without
                    // that extra counts as full success.
                    mDialog.setSuccessResultText(maxNumber);
                    mDialog.dismiss(2000);
                    if (mUploadCallback != null) {
                        mUploadCallback.success();
                    }
                }
            }
        }
    }
}
