/*
 * Fetches version information over the network and passes the outcome to the caller's callback.
 * The caller's callback is wrapped in an inner callback, which goes to the app's GET helper along
 * with the version-info URL. On success the parsed result is forwarded unchanged. On failure the
 * base class's own failure handling runs first, and then the error is forwarded.
 */
package com.lorvevik.picc.main.update.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.main.update.data.entity.VersionNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

public class VersionUpdateRemoteDataSource implements VersionUpdateDataSource {

    @Override
    public void getVersionInfo(final BaseNetWorkCallBack<BaseNetEntity<VersionNetEntity>> callBack) {
        // A null callback is rejected here, at call time, instead of failing later inside the
        // inner callback once the response arrives.
        if (callBack == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }

        AppNetWork.get(AppUrlUtils.getVersionInfoUrl(), new BaseNetWorkCallBack<BaseNetEntity<VersionNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<VersionNetEntity> result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable e, FailedNetEntity failedNetEntity) {
                super.onFailure(e, failedNetEntity);
                callBack.onFailure(e, failedNetEntity);
            }
        });
    }

}
