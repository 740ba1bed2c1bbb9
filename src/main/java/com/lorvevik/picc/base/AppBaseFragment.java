/*
 * Fragment counterpart of AppBaseActivity's message, re-login and loading-dialog helpers, without
 * the GPS check. Each public method first makes sure a host activity exists and is not finishing,
 * because it needs that activity's package name, context and resources.
 */
package com.lorvevik.picc.base;

import android.app.Activity;
import android.content.Intent;

import com.lorvevik.common.base.BaseFragment;
import com.lorvevik.picc.R;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.login.LoginActivity;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.dialog.CustomProgressDialog;

public class AppBaseFragment extends BaseFragment {

    /**
     * Created lazily and reset to null on dismiss, as in AppBaseActivity.
     */
    private CustomProgressDialog mLoading;

    /**
     * 根据key获取相对应的提示信息
     * @param key
     */
    public void showMessageInfo(String key) {
        Activity activity = getActivity();
        // Returns without any toast while detached, because getResources on a fragment with no
        // host throws IllegalStateException.
        if (activity == null) {
            return;
        }

        int i = getResources().getIdentifier(key, "string", activity.getPackageName());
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
        bean.setToken("");
        UserInfo.getInstance().setLoginBean(bean);

        //重新登录
        AppApplication.getAppContext().finishAllActivity();
        // Reached only from showMessageInfo after its null check on the host activity.
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 显示Loading
     */
    public void showLoadingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoading == null) {
            // Built with the mActivity field inherited from BaseFragment, while the guard above
            // checks getActivity().
            mLoading = new CustomProgressDialog(mActivity, getString(R.string.loading_msg), true, true);
        }
    }

    /**
     * 关闭Loading
     */
    public void hideLoadingDialog() {
        // Once the host is finishing, this returns and leaves any showing dialog as it is.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

}
