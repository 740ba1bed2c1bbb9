/*
 * Login screen that checks that the username and password are filled in and hands them to the
 * presenter, which calls back through the View methods to show loading, messages and navigation.
 * onCreate builds the presenter, which registers itself through setPresenter, then binds the views
 * and listeners before checkToken, which needs the username field. A stored token skips straight
 * to the home screen. Focus listeners restyle each input box, a touch outside the focused field
 * hides the keyboard, and back exits through the shared activity manager.
 */
package com.lorvevik.picc.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.login.data.LoginRemoteDataSource;
import com.lorvevik.picc.login.data.LoginRepository;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.picc.main.MainActivity;
import com.lorvevik.picc.password.SmsVerificationCodeActivity;
import com.lorvevik.tool.ActivityManagerUtils;
import com.lorvevik.tool.KeyboardUtils;
import com.lorvevik.tool.StatusBarUtil;

/**
 * 登录
 */

public class LoginActivity extends AppBaseActivity implements LoginContract.View, View.OnClickListener {

    /**
     * Set twice during onCreate, once by the presenter constructor's setPresenter callback and
     * once by the direct assignment, both to the same object.
     */
    private LoginContract.Presenter mPresenter;
    private ImageView mIvUsername;
    private EditText mEtUsername;
    private LinearLayout mLlUsername;
    private ImageView mIvPassword;
    private EditText mEtPassword;
    private LinearLayout mLlPassword;
    private TextView mTvForget;
    private TextView mTvLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        StatusBarUtil.setWhite(this);
        // The presenter's constructor throws if either argument is null and calls setPresenter on
        // this view, which wires both directions.
        mPresenter = new LoginPresenter(this, new LoginRepository(new LoginRemoteDataSource()));
        setContentView(R.layout.login_layout);
        // initView must run before initEvent and checkToken, because both use the view fields it
        // fills.
        initView();
        initEvent();
        checkToken();
    }

    private void checkToken() {
        LoginBean loginBean = UserInfo.getInstance().getLoginBean();
        // The stored phone number is prefilled even when there is no token, so a returning user
        // only has to type the password.
        if (!TextUtils.isEmpty(loginBean.getTelphone())) {
            mEtUsername.setText(loginBean.getTelphone());
        }
        // A non-empty token counts as an existing session; this screen finishes right after
        // starting the home screen, so back from there does not return here.
        if (!TextUtils.isEmpty(loginBean.getToken())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private void initView() {
        mIvUsername = (ImageView) findViewById(R.id.iv_username);
        mEtUsername = (EditText) findViewById(R.id.et_username);
        mLlUsername = (LinearLayout) findViewById(R.id.ll_username);
        mIvPassword = (ImageView) findViewById(R.id.iv_password);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mLlPassword = (LinearLayout) findViewById(R.id.ll_password);
        mTvForget = (TextView) findViewById(R.id.tv_forget);
        mTvLogin = (TextView) findViewById(R.id.tv_login);
    }

    private void initEvent() {
        mTvForget.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
        mEtUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocus) {
                // Gaining focus always highlights the box. Losing focus keeps the highlight only
                // while the field holds text, so a field that has been emptied goes back to the
                // disabled style.
                if (isFocus) {
                    mLlUsername.setBackgroundResource(R.drawable.login_text_back_ground_enable);
                    mIvUsername.setImageResource(R.mipmap.login_username_enable);
                } else {
                    if (!TextUtils.isEmpty(mEtUsername.getText().toString())) {
                        mLlUsername.setBackgroundResource(R.drawable.login_text_back_ground_enable);
                        mIvUsername.setImageResource(R.mipmap.login_username_enable);
                    } else {
                        mLlUsername.setBackgroundResource(R.drawable.login_text_back_ground_disable);
                        mIvUsername.setImageResource(R.mipmap.login_username_disable);
                    }
                }
            }
        });
        // Same rule as the username box, applied to the password box and its icon.
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean isFocus) {
                if (isFocus) {
                    mLlPassword.setBackgroundResource(R.drawable.login_text_back_ground_enable);
                    mIvPassword.setImageResource(R.mipmap.login_password_enable);
                } else {
                    if (!TextUtils.isEmpty(mEtPassword.getText().toString())) {
                        mLlPassword.setBackgroundResource(R.drawable.login_text_back_ground_enable);
                        mIvPassword.setImageResource(R.mipmap.login_password_enable);
                    } else {
                        mLlPassword.setBackgroundResource(R.drawable.login_text_back_ground_disable);
                        mIvPassword.setImageResource(R.mipmap.login_password_disable);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget:
                // The reset flow passes the username on, so it is refused while the field is empty
                // after trimming.
                if (TextUtils.isEmpty(getUsernameText())) {
                    showMessage(getString(R.string.please_input_username));
                } else {
                    goForgetPassword();
                }
                break;
            case R.id.tv_login:
                goLogin();
                break;
        }
    }

    /**
     * The checks run in order, so only the first missing field is reported, and the presenter is
     * called only when both trimmed values are non-empty.
     */
    private void goLogin() {
        if (TextUtils.isEmpty(getUsernameText())) {
            showMessage(getString(R.string.please_input_username));
        } else if (TextUtils.isEmpty(getPasswordText())) {
            showMessage(getString(R.string.please_input_password));
        } else {
            mPresenter.login(getUsernameText(), getPasswordText());
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getUsernameText() {
        // Trimming means an entry of only whitespace counts as empty, and surrounding spaces never
        // reach the presenter.
        String username = mEtUsername.getText().toString().trim();
        return username;
    }

    @Override
    public String getPasswordText() {
        // The password is trimmed as well, so leading or trailing spaces are dropped before login.
        String password = mEtPassword.getText().toString().trim();
        return password;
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
    public void gotoActivity(boolean isFirstLogin) {
        // The first-login path does not finish this screen, so it stays beneath the reset flow;
        // the normal path finishes it after launching the home screen.
        if (isFirstLogin) {//首次登录
            goForgetPassword();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public void goForgetPassword() {
        Intent intent = new Intent();
        intent.setClass(this, SmsVerificationCodeActivity.class);
        // The extra carries the trimmed username read at the moment of the tap.
        intent.putExtra("telephone", getUsernameText());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back calls exit on the shared activity manager instead of the default finish.
        ActivityManagerUtils.getInstance().exit(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial down event is checked. The event is always passed on to super
        // afterwards, so touches still reach their target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // KeyboardUtils decides from the focused view and the touch position whether the
            // keyboard should close.
            if (KeyboardUtils.isShouldHideKeyboard(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
