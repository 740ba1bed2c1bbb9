/*
 * Capture page for ID cards and bank cards built on CameraView. onCreate reads the intent extras
 * to choose a hint, or to hide the hint and the card frame. It also wires the switch, cancel and
 * shutter buttons and registers a callback that saves the JPEG. The camera opens in onResume and
 * is released in onPause. The shutter stays disabled while a picture is pending and is re-enabled
 * on resume or after a failed save; a successful save finishes the activity with the file path.
 */
package com.lorvevik.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.lorvevik.ui.R;
import com.lorvevik.ui.base.BaseUiActivity;
import com.lorvevik.ui.widget.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 证件/银行卡拍照页。
 * 参数：contentType（IDCardFront 身份证人像面、IDCardBack 国徽面、bankCard 银行卡；其余为普通拍照，
 * 不显示取景框）、bankCardBack（拍银行卡背面）、is_rotate_camera（可切换前后镜头）。
 * 拍到的照片写成 JPEG 文件，路径以 RESULT_OK 放在 pic_result 里返回。
 */
public class CardCameraActivity extends BaseUiActivity {

    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String KEY_BANK_CARD_BACK = "bankCardBack";
    public static final String KEY_ROTATE_CAMERA = "is_rotate_camera";
    public static final String KEY_PIC_RESULT = "pic_result";

    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";
    public static final String CONTENT_TYPE_BANK_CARD = "bankCard";

    private CameraView mCameraView;
    /**
     * Kept as a field so that savePicture and onResume can re-enable it after a shot.
     */
    private View mTakeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_camera);
        mCameraView = findViewById(R.id.cameraView);
        mCameraView.addCallback(new CameraView.Callback() {
            @Override
            public void onPictureTaken(CameraView cameraView, byte[] data) {
                savePicture(data);
            }
        });

        Intent intent = getIntent();
        String contentType = intent.getStringExtra(KEY_CONTENT_TYPE);
        boolean bankCardBack = intent.getBooleanExtra(KEY_BANK_CARD_BACK, false);
        boolean rotateCamera = intent.getBooleanExtra(KEY_ROTATE_CAMERA, false);

        TextView hint = findViewById(R.id.ui_card_hint);
        // 0 marks no known type; a null or unknown contentType leaves it at 0.
        int hintId = 0;
        if (CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
            hintId = R.string.ui_card_id_front;
        } else if (CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
            hintId = R.string.ui_card_id_back;
        } else if (CONTENT_TYPE_BANK_CARD.equals(contentType)) {
            // bankCardBack only matters for the bank card type.
            hintId = bankCardBack ? R.string.ui_card_bank_back : R.string.ui_card_bank_front;
        }
        if (hintId != 0) {
            hint.setText(hintId);
        } else {
            // Plain photo mode hides both the hint and the card frame.
            hint.setVisibility(View.GONE);
            findViewById(R.id.ui_card_frame).setVisibility(View.GONE);
        }

        View switchCamera = findViewById(R.id.ui_camera_switch);
        // INVISIBLE rather than GONE keeps the button's space in the layout when switching is off.
        switchCamera.setVisibility(rotateCamera ? View.VISIBLE : View.INVISIBLE);
        switchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two facings; CameraView reopens the camera only if one is
                // open.
                mCameraView.setFacing(mCameraView.getFacing() == CameraView.FACING_BACK
                        ? CameraView.FACING_FRONT : CameraView.FACING_BACK);
            }
        });
        findViewById(R.id.ui_camera_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns RESULT_CANCELED with no result intent.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        mTakeButton = findViewById(R.id.ui_camera_take);
        mTakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 一次只拍一张，写完文件前不再响应；没有打开的相机时不拍
                if (!mCameraView.isCameraOpened()) {
                    return;
                }
                mTakeButton.setEnabled(false);
                mCameraView.takePicture();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraView.start();
        // Resets the shutter each time the page returns, so a shot interrupted by onPause does not
        // leave it disabled.
        mTakeButton.setEnabled(true);
    }

    @Override
    protected void onPause() {
        // Stopping here releases the camera whenever the page leaves the foreground; onResume
        // opens it again.
        mCameraView.stop();
        super.onPause();
    }

    private void savePicture(byte[] data) {
        // App-specific external pictures folder. When this is null, for example with external
        // storage unavailable, an internal pictures subfolder is used.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(getFilesDir(), "pictures");
        }
        // The file name varies with System.currentTimeMillis at save time.
        File file = new File(dir, "card_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            // Creates the folder on first use; a failure is turned into an IOException so it
            // follows the same error path as a failed write.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            // On any error the message is toasted and the shutter is enabled for another try, and
            // the activity stays open.
            e.printStackTrace();
            ToastUtil.showToast(e.getMessage());
            mTakeButton.setEnabled(true);
            return;
        } finally {
            // finally also runs after the return in the catch, so the stream is always closed; a
            // failing close is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        Intent result = new Intent();
        // Reached only after a complete write; the caller reads the absolute path from pic_result.
        result.putExtra(KEY_PIC_RESULT, file.getAbsolutePath());
        setResult(Activity.RESULT_OK, result);
        finish();
    }
}
