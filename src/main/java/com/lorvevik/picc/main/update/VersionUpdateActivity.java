package com.lorvevik.picc.main.update;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.util.DeviceUtil;
import com.lorvevik.picc.main.update.data.VersionUpdateDataSource;
import com.lorvevik.picc.main.update.data.VersionUpdateRemoteDataSource;
import com.lorvevik.picc.main.update.data.entity.VersionNetEntity;

/**
 * 版本信息: the installed version and the latest one the server publishes, with its notes.
 */
public class VersionUpdateActivity extends AppBaseActivity {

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
                VersionNetEntity.DataBean data = result.getData().getData();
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
    }
}
