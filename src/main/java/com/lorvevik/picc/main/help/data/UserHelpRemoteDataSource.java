/*
 * Implements UserHelpDataSource with AppNetWork GET requests. The title list uses
 * getUserHelpListUrl with no parameters, and a single entry uses getUserHelpInfoUrl with the id as
 * a parameter. Each request wraps the caller's callback in a local one. That local callback passes
 * success on unchanged, and on failure it runs the base class handling before passing on the
 * throwable and the failure entity.
 */
package com.lorvevik.picc.main.help.data;

import android.support.annotation.NonNull;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.main.data.entity.HomeNewsInfoEntity;
import com.lorvevik.picc.main.help.data.entity.UserHelpNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.HashMap;
import java.util.Map;

public class UserHelpRemoteDataSource implements UserHelpDataSource {

    @Override
    public void queryUserHelpInfoTitle(@NonNull final BaseNetWorkCallBack<BaseNetEntity<UserHelpNetEntity>> callback) {
        final String url = AppUrlUtils.getUserHelpListUrl();
        AppNetWork.get(url, new BaseNetWorkCallBack<BaseNetEntity<UserHelpNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<UserHelpNetEntity> entity) {
                callback.onSuccess(entity);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                // The base onFailure runs before the caller is told, so any shared failure
                // handling happens first.
                super.onFailure(t, failedNetEntity);
                callback.onFailure(t, failedNetEntity);
            }
        });
    }

    @Override
    public void queryUserHelpInfo(int id, @NonNull final BaseNetWorkCallBack<BaseNetEntity<HomeNewsInfoEntity>> callback) {
        // A null callback is rejected before any request is sent, since every result is delivered
        // only through it.
        if (callback == null) {
            throw new IllegalArgumentException("parameter must not is empty.");
        }
        final String url = AppUrlUtils.getUserHelpInfoUrl();
        Map<String, Object> params = new HashMap<>();
        // The id goes into the parameter map under the key id, so 7 becomes {id=7}.
        params.put("id", id);

        AppNetWork.get(url, params, new BaseNetWorkCallBack<BaseNetEntity<HomeNewsInfoEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<HomeNewsInfoEntity> entity) {
                callback.onSuccess(entity);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity failedNetEntity) {
                super.onFailure(t, failedNetEntity);
                callback.onFailure(t, failedNetEntity);
            }
        });
    }
}
