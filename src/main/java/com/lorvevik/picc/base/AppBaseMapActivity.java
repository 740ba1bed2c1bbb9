/*
 * Base for map screens that repeats AppBaseActivity's toast, re-login and loading-dialog helpers
 * on top of BaseMapActivity's map lifecycle. Because it extends BaseMapActivity rather than
 * AppBaseActivity, it runs no GPS check. It also defines no onDestroy of its own for the dialog.
 */
package com.lorvevik.picc.base;

import android.content.Intent;

import com.lorvevik.picc.R;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.login.LoginActivity;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.dialog.CustomProgressDialog;

public class AppBaseMapActivity extends BaseMapActivity {

    private CustomProgressDialog mLoading;

    /**
     * 根据key获取相对应的提示信息
     * @param key
     */
    public void showMessageInfo(String key) {
        // A matching string resource shows its text and forces re-login for the two auth keys;
        // otherwise the raw key is shown, except for the one suppressed text.
        int i = getResources().getIdentifier(key, "string", getPackageName());
        if( i > 0 ) {
            String msg = getString(i);
            ToastUtil.showShort(msg);

            //失效，需要重新登录
            if (key.equals("AUTH_MISSING_TOKEN") || key.equals("AUTH_REQUIRED_ERROR")) {
                gotoLoginActivity();
            }
        } else {
            if (!key.equals("当前位置不在广东省的行政区范围内")) {
                ToastUtil.showShort(key);
            }
        }
    }

    /**
     * 重登录
     */
    private void gotoLoginActivity() {
        //清空当前登录信息
        LoginBean bean = UserInfo.getInstance().getLoginBean();
        // Blanks just the token and stores the bean back before the other activities are closed.
        bean.setToken("");
        UserInfo.getInstance().setLoginBean(bean);

        //重新登录
        AppApplication.getAppContext().finishAllActivity();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 显示Loading
     */
    public void showLoadingDialog() {
        // No dialog is created once the activity is finishing.
        if (this.isFinishing()) {
            return;
        }
        if (mLoading == null) {
            mLoading = new CustomProgressDialog(this, getString(R.string.loading_msg), true, true);
        }
    }

    /**
     * 关闭Loading
     */
    public void hideLoadingDialog() {
        // Hide also returns early while finishing, so a showing dialog is left in place.
        if (this.isFinishing()) {
            return;
        }
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

}
