/*
 * Pairs the SMS code screen with its presenter. The presenter sends and validates codes, and the
 * view gets loading, navigation, countdown and send-gate callbacks.
 */
package com.lorvevik.picc.password;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

/**
 * describe: 验证码接口
 */
public interface SmsVerificationCodeContract {

    interface View extends BaseView<Presenter> {

        @Override
        void showLoading();

        @Override
        void hideLoading();

        void gotoActivity();

        /**
         * Called after a code was sent, to start the resend countdown.
         */
        void sendMessage();

        /**
         * Lets the presenter reopen the send gate after a failed send.
         */
        void setSendMessage(boolean isSendMessage);

        @Override
        void showMessage(String message);
    }

    interface Presenter extends BasePresenter {

        void sendVerificationCode(String telephone);

        void validVerificationCode(String telephone, String verification);

    }

}
