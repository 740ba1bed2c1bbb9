/*
 * Requests permissions on behalf of a caller. It is started with a list of permissions and checks
 * them on resume. Any missing ones are asked of the system, and the activity finishes with the
 * granted result once all are held. After a refusal, a dialog that cannot be cancelled offers to
 * quit with the denied result or to open the app's settings page. mIsRequireCheck links onResume
 * and onRequestPermissionsResult: the resume right after the system dialog does not ask again, but
 * a return from settings does check again.
 */
package com.lorvevik.common.permissions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.lorvevik.common.R;

/**
 * 申请权限的页面：全部授予后返回 PERMISSIONS_GRANTED，被拒绝时提示去设置或退出（返回 PERMISSIONS_DENIED）
 */
public class PermissionsActivity extends AppCompatActivity {

    /**
     * Result codes the caller receives in onActivityResult.
     */
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;

    private static final String EXTRA_PERMISSIONS = "com.lorvevik.common.permissions.extra_permission";
    private static final int PERMISSION_REQUEST_CODE = 0;

    private PermissionsChecker mChecker;
    /** 正在向系统申请或已拒绝时不再重复申请，从设置页面回来后重新检查 */
    private boolean mIsRequireCheck;

    /**
     * Permissions travel in the intent extra, and the outcome comes back to the caller under the
     * given requestCode.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChecker = new PermissionsChecker(this);
        // Starts true, so the first onResume performs the check.
        mIsRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a refusal the flag is false, so the resume that follows the system dialog only
        // sets it back; the next resume, e.g. coming back from settings, checks again.
        if (mIsRequireCheck) {
            String[] permissions = getPermissions();
            // If everything is already granted, e.g. the user enabled it in settings, the activity
            // finishes at once with the granted result.
            if (mChecker.lacksPermissions(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                allPermissionsGranted();
            }
        } else {
            mIsRequireCheck = true;
        }
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Counts as granted only when the request code matches and the results are non-empty with
        // no denial; anything else leads to the dialog.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            mIsRequireCheck = true;
            allPermissionsGranted();
        } else {
            mIsRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    /**
     * An empty result array counts as not granted, since the system delivers empty arrays when the
     * request is interrupted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog cannot be cancelled, so the user must pick quit or settings; choosing settings
     * leaves this activity open, so the check runs again on return.
     */
    private void showMissingPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_help)
                .setMessage(R.string.permission_help_text)
                .setCancelable(false)
                .setNegativeButton(R.string.permission_quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(PERMISSIONS_DENIED);
                        finish();
                    }
                })
                .setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI selects this app's own details page in system settings.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .show();
    }
}
