/*
 * Shows the installed version name and, from the server, the latest version and its notes, then
 * starts an update check. The version query and CheckUpdateUtil.checkUpdate run independently: the
 * text views fill in when the query returns, while the check receives the installed versionCode
 * and reports through its listener. A toast appears only when the check says the app is current;
 * on a failed check nothing more is shown here.
 */
package com.lorvevik.picc.main.update;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.common.update.CheckUpdateUtil;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.UserInfo;
import com.lorvevik.picc.custom.util.DeviceUtil;
import com.lorvevik.picc.main.update.data.VersionUpdateDataSource;
import com.lorvevik.picc.main.update.data.VersionUpdateRemoteDataSource;
import com.lorvevik.picc.main.update.data.entity.VersionNetEntity;
import com.lorvevik.ui.widget.ToastUtil;

/**
 * 版本信息: the installed version and the latest one the server publishes, with its notes; a newer
 * version is offered for download and install (CheckUpdateUtil).
 */
public class VersionUpdateActivity extends AppBaseActivity {

    /**
     * These are fields because the query callback fills them after onCreate has returned.
     */
    private TextView mTvLatestVersion;
    private TextView mTvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_update);
        TextView tvCurrentVersion = findViewById(R.id.tv_current_version);
        tvCurrentVersion.setText(getString(R.string.current_version, DeviceUtil.getVersionName(this)));
        mTvLatestVersion = findViewById(R.id.tv_latest_version);
        mTvDesc = findViewById(R.id.tv_desc);

        VersionUpdateDataSource dataSource = new VersionUpdateRemoteDataSource();
        dataSource.getVersionInfo(new BaseNetWorkCallBack<BaseNetEntity<VersionNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<VersionNetEntity> result) {
                // Two levels of data: the outer getData gives the wire object, and the inner one
                // gives the version details.
                VersionNetEntity.DataBean data = result.getData().getData();
                // With no published version, both views keep whatever text the layout gave them.
                if (data != null) {
                    mTvLatestVersion.setText(getString(R.string.latest_version, data.getVersion()));
                    mTvDesc.setText(data.getDescription());
                }
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity error) {
                super.onFailure(e, error);
                showMessageInfo(error.getMessage());
            }
        });

        // Starts at 0 so the check still gets a value if the lookup below throws.
        int versionCode = 0;
        try {
            // The numeric versionCode, not the version name shown above, is what goes to the
            // update check.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到已安装版本时按 0 处理，任何发布版本都会提示更新
        }
        // The check is given the logged-in user's token along with the installed code.
        CheckUpdateUtil.checkUpdate(this, UserInfo.getInstance().getLoginBean().getToken(), versionCode,
                new CheckUpdateUtil.OnUpdateListener() {
                    @Override
                    public void parseComplete(boolean isLatestVersion) {
                        if (isLatestVersion) {
                            ToastUtil.showShort(R.string.already_latest_version);
                        }
                    }

                    @Override
                    public void updateFail() {
                        // CheckUpdateUtil 已提示失败原因
                    }
                });
    }
}
