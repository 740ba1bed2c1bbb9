/*
 * Screen for requesting and entering an SMS code for a phone number taken from the intent, or from
 * the stored login record if the intent has none. Tapping the time label asks the presenter to
 * send a code. Once the send succeeds, a countdown of about 60 seconds runs, showing the remaining
 * seconds, and the mIsSendMessage gate blocks further sends. The code input enables the complete
 * button only when the code is full. Tapping that button asks the presenter to validate, and
 * success opens ResetPasswordActivity with the phone and code as extras.
 */
package com.lorvevik.picc.password;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.password.data.PasswordRemoteDataSource;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.widget.VerificationCodeInput;

/**
 * describe: 短信验证码页
 */
public class SmsVerificationCodeActivity extends AppBaseActivity implements VerificationCodeInput.Listener, View.OnClickListener, SmsVerificationCodeContract.View {

    /**
     * Countdown length is 60000 ms and the tick is 1000 ms.
     */
    private final static long TIME = 60 * 1000;
    private final static long INTERVAL = 1000;

    private TextView mPhoneTextView;
    private TextView mTimeTextView;
    private Button mCompleteButton;

    private MyCountDownTimer mTimer;
    private SmsVerificationCodeContract.Presenter mPresenter;
    private String mVerification;
    private String mTelephone;
    /**
     * Send gate, true when a new send may start. A tap clears it, each tick keeps it false, and it
     * is set true again by onFinish or by the presenter after a failed send.
     */
    private boolean mIsSendMessage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWhite(this);
        setContentView(R.layout.activity_sms_verification_code);

        initView();
        initData();
    }

    private void initData() {
        String telephone = getIntent().getStringExtra("telephone");

        // A missing or empty extra falls back to the phone number saved in the login record.
        if (TextUtils.isEmpty(telephone)) {
            mTelephone = UserInfo.getInstance().getLoginBean().getTelphone();
        } else {
            mTelephone = telephone;
        }
        mPhoneTextView.setText(mTelephone);
        mTimeTextView.setText(getString(R.string.resend));
        mTimeTextView.setTextColor(getResources().getColor(R.color.color_db3c27));

        mPresenter = new SmsVerificationCodePresenter(this, new PasswordRemoteDataSource());
        // This overwrites the "resend" text set just above, so the label starts as "send".
        mTimeTextView.setText(getString(R.string.send));
        mTimeTextView.setTextColor(getResources().getColor(R.color.color_db3c27));
    }

    private void initView() {
        mPhoneTextView = findViewById(R.id.tv_phone);
        mTimeTextView = findViewById(R.id.tv_time);
        mCompleteButton = findViewById(R.id.btn_complete);
        mTimeTextView.setOnClickListener(this);
        mCompleteButton.setOnClickListener(this);
        mCompleteButton.setEnabled(false);
        VerificationCodeInput verificationCodeInput = findViewById(R.id.verificationCodeInput);
        verificationCodeInput.setOnCompleteListener(this);
    }

    @Override
    public void onComplete(String content) {
        // Holds the last complete code entered.
        mVerification = content;
        mCompleteButton.setEnabled(true);
    }

    @Override
    public void onProcess(String content) {
        // Any edit that makes the code incomplete disables submitting. mVerification still holds
        // the previous full value, but it cannot be sent until the input is complete again.
        mCompleteButton.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                sendVerification();
                break;
            case R.id.btn_complete:
                // The button is enabled only after onComplete, so mVerification is set by the time
                // this runs.
                mPresenter.validVerificationCode(mTelephone, mVerification);
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerification() {
        // Two quick taps produce a single request: the first clears the gate and calls the
        // presenter, and the second finds the gate closed and does nothing.
        if (mIsSendMessage) {
            mIsSendMessage = false;
            mPresenter.sendVerificationCode(mTelephone);
        }
    }

    @Override
    public void sendMessage() {
        // Called by the presenter only after a code was sent successfully.
        startTimer();
    }

    @Override
    public void setSendMessage(boolean isSendMessage) {
        mIsSendMessage = isSendMessage;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    @Override
    public void setPresenter(SmsVerificationCodeContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void gotoActivity() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("verification", mVerification);
        intent.putExtra("telephone", mTelephone);
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        if (mTimer == null) {
            // The extra half interval (60500 ms in total) makes the first tick read 60 after
            // truncation rather than 59. An existing timer is reused, and start restarts its
            // countdown from the beginning.
            mTimer = new MyCountDownTimer(TIME + INTERVAL / 2, INTERVAL);
        }
        mTimer.start();
    }

    /**
     * 关闭定时器
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // Cleared so that any later startTimer builds a fresh timer.
            mTimer = null;
        }
    }

    /**
     * 定时器
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates. For example, 1500 ms left shows as 1 second.
            long time = millisUntilFinished / 1000;
            mTimeTextView.setText("(" + time + "秒)");
            mTimeTextView.setTextColor(getResources().getColor(R.color.color_73212121));
            // Keeps the gate closed for the whole countdown.
            mIsSendMessage = false;
        }

        @Override
        public void onFinish() {
            mTimeTextView.setText(getString(R.string.resend));
            mTimeTextView.setTextColor(getResources().getColor(R.color.color_db3c27));
            // Sending is allowed again only once the countdown ends.
            mIsSendMessage = true;
        }
    }
}
