/*
 * Sends a password reset through the data source and turns the outcome into view calls. Loading is
 * shown before the request and hidden in both callbacks. Then the view either moves on or shows
 * the server's failure message.
 */
package com.lorvevik.picc.password;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.password.data.PasswordDataSource;

/**
 * describe: 重置密码的Presenter
 */
public class ResetPasswordPresenter implements ResetPasswordContract.Presenter {

    private ResetPasswordContract.View mView;
    private PasswordDataSource mDataSource;

    ResetPasswordPresenter(ResetPasswordContract.View view, PasswordDataSource passwordDataSource) {
        mView = view;
        mDataSource = passwordDataSource;
    }

    /**
     * create and destroy do nothing. The view and data source references are held for the
     * presenter's whole life.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void resetPassword(String telephone, String password1, String password2, String verification) {
        // Every showLoading here is matched by a hideLoading in exactly one of the two callbacks
        // below.
        mView.showLoading();

        mDataSource.resetPassword(telephone, password1, password2, verification, new BaseNetWorkCallBack<BaseNetEntity>() {
            @Override
            public void onSuccess(BaseNetEntity result) {
                mView.hideLoading();
                mView.gotoActivity();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                // The base callback's handling runs before the view is updated. The failure
                // entity's message is shown as it is.
                super.onFailure(t, failedNetEntity);
                mView.hideLoading();
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }
}
