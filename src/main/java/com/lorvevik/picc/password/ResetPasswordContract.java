/*
 * Pairs the reset-password screen with its presenter. The presenter receives the phone, both
 * password entries and the SMS code, and reports back through the loading, message and navigation
 * callbacks.
 */
package com.lorvevik.picc.password;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

/**
 * describe: 重置密码
 */
public interface ResetPasswordContract {

    interface View extends BaseView<Presenter> {

        @Override
        void showLoading();

        @Override
        void hideLoading();

        /**
         * Called only when the server accepts the reset.
         */
        void gotoActivity();

        @Override
        void showMessage(String message);
    }

    interface Presenter extends BasePresenter {

        void resetPassword(String telephone, String password1, String password2, String verification);

    }

}
