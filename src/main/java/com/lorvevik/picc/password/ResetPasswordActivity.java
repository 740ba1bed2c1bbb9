/*
 * Screen where the user enters a new password twice, using the phone number and SMS code passed in
 * the launching intent. Clicks are checked locally first. Input that passes goes to a presenter,
 * which sends it through the remote data source. On success the presenter calls gotoActivity,
 * which saves the phone number with a blank token into the shared UserInfo login record, then
 * finishes all activities and opens login.
 */
package com.lorvevik.picc.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppApplication;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.login.LoginActivity;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.picc.password.data.PasswordRemoteDataSource;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.tool.string.StringUtil;

/**
 * describe: 重置密码页
 */
public class ResetPasswordActivity extends AppBaseActivity implements ResetPasswordContract.View, View.OnClickListener {

    private EditText mPasswordEditText;
    private EditText mPasswordEditText2;
    private ResetPasswordContract.Presenter mPresenter;
    private String mVerification;
    private String mTelephone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWhite(this);
        setContentView(R.layout.activity_reset_password);

        initView();
        mPresenter = new ResetPasswordPresenter(this, new PasswordRemoteDataSource());

        // Either extra is null if the launcher did not set it. The values are passed unchanged to
        // resetPassword and to the login record.
        mVerification = getIntent().getStringExtra("verification");
        mTelephone = getIntent().getStringExtra("telephone");
    }

    /**
     * 视图初始化
     */
    private void initView() {
        mPasswordEditText = findViewById(R.id.et_password);
        mPasswordEditText2 = findViewById(R.id.et_password2);
        findViewById(R.id.submit_button).setOnClickListener(this);
    }

    @Override
    public void setPresenter(ResetPasswordContract.Presenter presenter) {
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
        LoginBean loginBean = UserInfo.getInstance().getLoginBean();
        // The login record is read, changed and written back, so any fields not set here keep
        // their previous values.
        loginBean.setTelphone(mTelephone);
        // Later reads of UserInfo see the new phone number but no token.
        loginBean.setToken("");
        UserInfo.getInstance().setLoginBean(loginBean);

        // The other activities are finished before the login screen is started, so the new screen
        // is not among those finished.
        AppApplication.getAppContext().finishAllActivity();
        Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public void onClick(View view) {
        showInfo();
    }

    /**
     * 校验重置密码的信息
     */
    private void showInfo() {
        String password = mPasswordEditText.getText().toString().trim();
        String password2 = mPasswordEditText2.getText().toString().trim();

        // Checks run in order and stop at the first failure. For example, a non-empty "abc" fails
        // the complexity check, so the second box is never looked at. Both inputs are trimmed, so
        // surrounding spaces never count.
        if (TextUtils.isEmpty(password)) {
            showMessage("请输入新密码");
        } else if (!StringUtil.checkComplexPassword(password)) {
            showMessage("密码必须是8-16位数字、字母和符号");
        } else if (TextUtils.isEmpty(password2)) {
            showMessage("请再次输入新密码");
        } else if (!password.equals(password2)) {
            showMessage("两次密码不同");
        } else {
            // This is reached only when both trimmed entries are equal, so password and password2
            // carry the same text.
            mPresenter.resetPassword(mTelephone, password, password2, mVerification);
        }
    }
}
