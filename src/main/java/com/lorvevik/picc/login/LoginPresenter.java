package com.lorvevik.picc.login;

import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.login.data.LoginDataSource;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.tool.string.StringUtil;

/**
 * 登陆控制
 */

public class LoginPresenter implements LoginContract.Presenter{
    private LoginContract.View mView;
    private LoginDataSource mDataSource;

    /**
     * Wires itself into the view at once, so the view's presenter is set by the end of this
     * constructor.
     */
    public LoginPresenter(LoginContract.View loginView, LoginDataSource dataSource) {
        if (loginView == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        this.mView = loginView;
        this.mDataSource = dataSource;
        this.mView.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void login(String username, final String password) {
        mView.showLoading();
        mDataSource.login(username, password, new LoginDataSource.LoginCallback() {
            @Override
            public void onLoginComplete(LoginBean result) {
                mView.hideLoading();
                // A last login time of 0 is treated as a first login and forces a password change.
                // A null result would throw here.
                if (result.getLastLoginTime() == 0) {
                    mView.gotoActivity(true);
                }else {
                    // Checks the password as typed, not anything from the server; a weak one is
                    // sent to reset, and neither reset path stores the session.
                    if (!StringUtil.checkComplexPassword(password)){
                        mView.showMessage("密码简单，请修改复杂密码");
                        mView.goForgetPassword();
                        return;
                    }
                    // The result is stored before navigating, so the home screen can read the token.
                    UserInfo.getInstance().setLoginBean(result);
                    mView.gotoActivity(false);
                }
            }

            @Override
            public void onFailed(int errorId, String errorMessage) {
                mView.hideLoading();
                mView.showMessage(errorMessage);
                // These two server messages are matched as exact strings and send the user to
                // reset the password; a null errorMessage would throw here.
                if (errorMessage.equals("PASSWORD_IS_DEFAULT") || errorMessage.equals("PASSWORD_IS_TOO_SIMPLE")) {
                    mView.gotoActivity(true);
                }
            }
        });
    }
}
