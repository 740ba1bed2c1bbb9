/*
 * Hosts a full-screen signature pad and returns the drawn signature to the caller as a file path.
 * Strokes on the pad hide the hint text, and clearing the pad shows it again, through the pad's
 * listener callbacks. Submit turns the pad into a transparent bitmap and stores it through
 * PicUtil. When a file comes back, the screen finishes with RESULT_OK and the absolute path under
 * the "file_path" extra; otherwise it shows a toast and stays open. Layout scaling follows
 * AutoSize's CustomAdapt and is based on screen height.
 */
package com.lorvevik.picc.peoplemanage.signature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.tool.image.PicUtil;
import com.lorvevik.ui.widget.CustomButton;
import com.lorvevik.ui.widget.ToastUtil;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 手写签名
 *
 */

public class SignatureActivity extends AppBaseActivity implements View.OnClickListener, SignaturePad.OnSignedListener, CustomAdapt {

    /**
     * Drawing surface; its isEmpty state decides whether submit can produce a file.
     */
    private SignaturePad mSignaturePad;
    /**
     * Hint shown over the empty pad; onStartSigning hides it and onClear shows it again.
     */
    private TextView mSignatureTextView;

    /**
     * 页面创建
     *
     * @param savedInstanceState 缓存
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //状态栏背景白色，字体黑色
        StatusBarUtil.setWhite(this);
        setContentView(R.layout.activity_signature);
        // Runs after setContentView because initView looks up views in the inflated layout.
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mSignatureTextView = (TextView) findViewById(R.id.tv_signature);
        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        ImageView backImageView = (ImageView) findViewById(R.id.iv_back);
        // Registers this activity for onStartSigning, onSigned and onClear.
        mSignaturePad.setOnSignedListener(this);
        backImageView.setOnClickListener(this);
        CustomButton clearCustomButton = (CustomButton) findViewById(R.id.clear_button);
        CustomButton submitCustomButton = (CustomButton) findViewById(R.id.submit_button);

        clearCustomButton.setOnClickListener(this);
        submitCustomButton.setOnClickListener(this);
    }

    /**
     * 点击事件的实现
     *
     * @param view 点击事件实例
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_button:
                // Clearing triggers onClear, which shows the hint again.
                mSignaturePad.clear();
                break;
            case R.id.submit_button:
                File signatureFile = getSignatureFile();
                // Null means the pad was empty or no file came back; the user is asked to sign and
                // the screen stays open.
                if (signatureFile == null) {
                    ToastUtil.showShort(R.string.please_input_signature);
                } else {
                    String filePath = signatureFile.getAbsolutePath();
                    Intent intent = new Intent();
                    intent.putExtra("file_path", filePath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.iv_back:
                // Finishes without setResult, so the caller gets RESULT_CANCELED and no path.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置开始签字后执行的方法
     */
    @Override
    public void onStartSigning() {
        showHideTvSignature(false);
    }

    /**
     * 设置签字后执行的方法
     */
    @Override
    public void onSigned() {

    }

    /**
     * 设置清理后执行的方法
     */
    @Override
    public void onClear() {
        showHideTvSignature(true);
    }

    /**
     * 设置TV签字的显示/隐藏
     *
     * @param isShow true 显示 false 隐藏
     */
    public void showHideTvSignature(boolean isShow) {
        mSignatureTextView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 转成文件
     *
     * @return 文件
     */
    public File getSignatureFile() {
        // An empty pad never reaches the bitmap or file step, so submitting without strokes yields
        // null.
        if (mSignaturePad.isEmpty()) {
            return null;
        }
        // The transparent variant keeps the pad background out of the saved image.
        Bitmap signatureBitmap = mSignaturePad.getTransparentSignatureBitmap();
        if (signatureBitmap == null || mSignaturePad.isEmpty()) {
            return null;
        }
        //生成签名
        return PicUtil.addPngSignatureToGallery(this, signatureBitmap);
    }

    /**
     * 是否按宽度进行等比例适配
     *
     * @return true为按照宽度进行适配, false为按照高度进行适配
     */
    @Override
    public boolean isBaseOnWidth() {
        // false makes AutoSize scale by screen height against the dp size returned by getSizeInDp.
        return false;
    }

    /**
     * 设置适配的尺寸值
     *
     * @return 需要绘制的大小dp
     */
    @Override
    public float getSizeInDp() {
        return 375f;
    }
}
