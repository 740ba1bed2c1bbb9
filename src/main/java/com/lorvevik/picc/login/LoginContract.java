/*
 * Pairs the login screen's View with a Presenter whose one action, login, reports back through the
 * View's loading, message and navigation methods.
 */
package com.lorvevik.picc.login;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

/**
 *登陆契约LoginContract
 */

public interface LoginContract {

    interface View extends BaseView<Presenter>{

        //获取界面上用户名
        String getUsernameText();

        //获取界面上的密码
        String getPasswordText();

        void showLoading();

        void hideLoading();

        /**
         * True sends the user to the reset flow instead of the home screen.
         */
        void gotoActivity(boolean isFirstLogin);

        void showMessage(String message);

        void goForgetPassword();

    }

    interface Presenter extends BasePresenter{
        void login(String username, String password);
    }

}
