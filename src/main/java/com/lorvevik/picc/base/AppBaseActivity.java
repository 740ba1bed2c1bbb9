/*
 * Abstract base for app activities that adds a GPS check, toasts looked up by string-resource name
 * with a forced re-login on auth keys, and a loading-dialog field. The GPS check runs in onCreate
 * only when the static flag set by AppApplication is true. If neither the GPS nor the network
 * location provider is on, a dialog offers the system location settings. That screen is started
 * for result with code 100, so onActivityResult calls openGps again and repeats the prompt while
 * location stays off. onDestroy dismisses a dialog that is still showing.
 */
package com.lorvevik.picc.base;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.lorvevik.common.base.BaseActivity;
import com.lorvevik.picc.R;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.login.LoginActivity;
import com.lorvevik.picc.login.data.entity.LoginBean;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.dialog.CustomDialog;
import com.lorvevik.ui.widget.dialog.CustomProgressDialog;

public abstract class AppBaseActivity extends BaseActivity {

    /**
     * Created lazily by showLoadingDialog and set back to null whenever it is dismissed, so a
     * later call builds a new instance.
     */
    private CustomProgressDialog mLoading;
    private static final int GPS_REQUEST_CODE = 100;
    /**
     * Static, so one value covers every subclass; it defaults to false, which means no prompt
     * unless AppApplication sets it.
     */
    private static boolean sOpenGps = false; //是否需要打开GPS

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //判断是否需要打开GPS功能
        if (sOpenGps) {
            openGps();
        }
    }

    public static void setIsOpenGps(boolean isOpenGps) {
        sOpenGps = isOpenGps;
    }

    /**
     * 根据key获取相对应的提示信息
     * @param key
     */
    public void showMessageInfo(String key) {
        // getIdentifier returns 0 when no string resource has this name. For example,
        // "AUTH_MISSING_TOKEN" with a matching resource shows the resource text and then forces
        // re-login. An unknown key is itself shown as the message.
        int i = getResources().getIdentifier(key, "string", getPackageName());
        if( i > 0 ) {
            String msg = getString(i);
            ToastUtil.showShort(msg);

            //失效，需要重新登录
            if (key.equals("AUTH_MISSING_TOKEN") || key.equals("AUTH_REQUIRED_ERROR")) {
                gotoLoginActivity();
            }
        } else {
            // This one exact text is never shown as a toast.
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
        // Only the token is blanked; the rest of the login bean is written back unchanged.
        bean.setToken("");
        UserInfo.getInstance().setLoginBean(bean);

        //重新登录
        AppApplication.getAppContext().finishAllActivity();
        // Started from this activity's context right after finishAllActivity has been asked to
        // close every open activity.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a showing dialog before super.onDestroy so it does not outlive the window it
        // is attached to.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
            mLoading = null;
        }
        super.onDestroy();
    }

    /**
     * 显示Loading
     */
    public void showLoadingDialog() {
        // Show and hide both do nothing once the activity is finishing; a dialog still up at that
        // point is dismissed only in onDestroy.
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
        if (this.isFinishing()) {
            return;
        }
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

    /*
     * 打开GPS
     */
    private void openGps() {
        // Prompts only when both providers are off; the negative button's listener is empty.
        if (!isOPen()) {
            CustomDialog customDialog = new CustomDialog(this);
            customDialog.setMessage(getString(R.string.gps_no_open));
            customDialog.setPositiveButton(getString(R.string.submit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpGpsSetting();
                }
            });
            customDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            customDialog.show();
        }
    }

    /*
     * 是否打开了GPS
     */
    private boolean isOPen() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough. For example, gps false and network true gives true, so no
        // dialog appears.
        return gps || network;
    }

    /**
     * 跳转到GPS设置界面
     */
    private void jumpGpsSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 100 is matched in onActivityResult to trigger the re-check.
        startActivityForResult(intent, GPS_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case GPS_REQUEST_CODE: //判断是否是从GPS设置界面返回的
                // The settings screen's result code and data are not used; the provider state is
                // read again instead.
                openGps();
                break;
            default:
                break;
        }
    }
}
