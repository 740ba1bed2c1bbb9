/*
 * Base for the app's activities. On creation each instance registers itself with
 * ActivityManagerUtils, builds the shared title bar only when the launching intent carries a
 * non-zero layout id under INTENT_LAYOUT_ID, and on Android 6.0 or later opens PermissionsActivity
 * if any needed permission is not granted. The needed permissions are those of the fixed list that
 * the manifest also requests. Lifecycle callbacks log the subclass name, and onResume and onPause
 * record page entry and exit events with BaiDuStatisticsTool. onDestroy hands the instance back to
 * ActivityManagerUtils before the framework teardown runs.
 */
package com.lorvevik.common.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.lorvevik.common.base.operation.ITitleOperation;
import com.lorvevik.common.base.operation.TitleOperation;
import com.lorvevik.common.permissions.PermissionsActivity;
import com.lorvevik.common.permissions.PermissionsChecker;
import com.lorvevik.common.track.BaiDuStatisticsTool;
import com.lorvevik.tool.ActivityManagerUtils;
import com.lorvevik.tool.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * data中传递的layout Id的名字
     */
    public static final String INTENT_LAYOUT_ID = "intentLayoutId";

    private static final String TAG = BaseActivity.class.getSimpleName();
    private static final int REQUEST_CODE_PERMISSION = 2016;
    /**
     * Fixed candidate set; getPermissions keeps only the entries the manifest really requests, so
     * asking for one the app never declared cannot happen.
     */
    private List<String> mNecessaryPermissions = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.SEND_SMS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO);
    private ITitleOperation mTitleOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Clears the window background, so only the content view draws the screen behind the
        // layout.
        getWindow().setBackgroundDrawable(null);
        ActivityManagerUtils.getInstance().addActivity(this);//增加管理内容
        LogUtil.info(TAG, getClass().getSimpleName() + " onCreate " + savedInstanceState);

        //判断是否使用了公用Title View
        Intent intent = getIntent();
        // The intent, its extras and the layout id are each checked in turn; when any is missing
        // or zero, mTitleOperation stays null and getTitleOperation returns null.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int titleLayoutId = bundle.getInt(INTENT_LAYOUT_ID, 0);
                if (titleLayoutId != 0) {
                    // The zero check above matters because the TitleOperation constructor throws
                    // IllegalArgumentException for a zero source id.
                    mTitleOperation = new TitleOperation(getContext(), titleLayoutId);
                }
            }
        }

        // Runs on every creation, including recreation after a configuration change, so the
        // permission screen can appear again while grants are still missing.
        checkerPermission();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.info(TAG, getClass().getSimpleName() + " onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.info(TAG, getClass().getSimpleName() + " onResume");

        // The event name is the full subclass name plus the entrance suffix, so each page reports
        // its own entry event, paired with the exit event sent in onPause.
        BaiDuStatisticsTool.getInstance(this).addEventPoint(getClass().getName() + BaiDuStatisticsTool.EVENT_PAGE_ENTRANCE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.info(TAG, getClass().getSimpleName() + " onPause");

        BaiDuStatisticsTool.getInstance(this).addEventPoint(getClass().getName() + BaiDuStatisticsTool.EVENT_PAGE_EXIT);
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy so the manager drops this instance while the activity is
        // still being torn down.
        ActivityManagerUtils.getInstance().finishActivity(this);
        super.onDestroy();
        LogUtil.info(TAG, getClass().getSimpleName() + " onDestroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.info(TAG, getClass().getSimpleName() + " onRestart");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * 返回当前Activity作为context
     */
    protected Context getContext() {
        return this;
    }

    public ITitleOperation getTitleOperation() {
        return mTitleOperation;
    }

    /**
     * 获取项目中已申请的必要权限，读取失败时返回全部必要权限
     */
    private String[] getPermissions() {
        // Result keeps manifest order; for example a manifest requesting CAMERA and INTERNET
        // yields just CAMERA, since INTERNET is not in the necessary list.
        List<String> permissionList = new ArrayList<String>();
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            for (String permission : permissions) {
                for (String necessaryPermission : mNecessaryPermissions) {
                    if (permission.equals(necessaryPermission)) {
                        permissionList.add(permission);
                    }
                }
            }
            return permissionList.toArray(new String[]{});
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package manager cannot find this package; the full necessary list
        // is then returned unfiltered.
        return mNecessaryPermissions.toArray(new String[]{});
    }

    /**
     * 检测权限
     */
    private void checkerPermission() {
        String packageName = getPackageName();
        LogUtil.info("packageName", "当前应用包名是:" + packageName);
        // Runtime permission checks start at API 23 (M); on older versions permissions are granted
        // at install time, so nothing is checked.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsChecker mPermissionsChecker = new PermissionsChecker(this);
            if (mPermissionsChecker.lacksPermissions(getPermissions())) {
                // The permission list is computed again here rather than reused, and
                // PermissionsActivity is started with request code 2016 for its result.
                PermissionsActivity.startActivityForResult(this, REQUEST_CODE_PERMISSION, getPermissions());
            }
        }
    }
}
