/*
 * Runs the two SMS-code requests through the data source and maps each outcome onto the view.
 * Sending starts the countdown on success. On failure it shows the server message and reopens the
 * view's send gate. Validation moves on to the reset screen on success, or shows the server
 * message on failure.
 */
package com.lorvevik.picc.password;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.password.data.PasswordDataSource;

/**
 * describe: 验证码Presenter
 */
public class SmsVerificationCodePresenter implements SmsVerificationCodeContract.Presenter {

    private SmsVerificationCodeContract.View mView;
    private PasswordDataSource mDataSource;

    SmsVerificationCodePresenter(SmsVerificationCodeContract.View view, PasswordDataSource dataSource) {
        mView = view;
        mDataSource = dataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void sendVerificationCode(String telephone) {
        // Each showLoading here is balanced by a hideLoading in whichever callback runs.
        mView.showLoading();

        mDataSource.sendVerificationCode(telephone, new BaseNetWorkCallBack<BaseNetEntity>() {
            @Override
            public void onSuccess(BaseNetEntity result) {
                mView.hideLoading();
                mView.sendMessage();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                // The base callback's handling runs first, then the view is updated.
                super.onFailure(t, failedNetEntity);
                mView.hideLoading();
                mView.showMessage(failedNetEntity.getMessage());
                // The view cleared its gate before calling this method. Without this reset, a
                // failed send would leave sending blocked, because no countdown starts that could
                // reopen it.
                mView.setSendMessage(true);
            }
        });
    }

    @Override
    public void validVerificationCode(String telephone, String verificationCode) {
        // Validation does not touch the send gate, so a running countdown is unaffected.
        mView.showLoading();

        mDataSource.validVerificationCode(telephone, verificationCode, new BaseNetWorkCallBack<BaseNetEntity>() {
            @Override
            public void onSuccess(BaseNetEntity result) {
                mView.hideLoading();
                // The view's gotoActivity passes the code it holds on to the reset screen. That
                // code is sent again with the new password.
                mView.gotoActivity();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                mView.hideLoading();
                // Failure leaves the screen open with the code still entered, so the user can edit
                // it and submit again.
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }
}
