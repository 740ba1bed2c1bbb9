/*
 * Declares the two help queries: the list of help titles, returned as a UserHelpNetEntity, and one
 * help entry by id, returned as a HomeNewsInfoEntity. Each result comes back through a network
 * callback.
 */
package com.lorvevik.picc.main.help.data;

import android.support.annotation.NonNull;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.main.data.entity.HomeNewsInfoEntity;
import com.lorvevik.picc.main.help.data.entity.UserHelpNetEntity;

public interface UserHelpDataSource {
    void queryUserHelpInfoTitle(@NonNull BaseNetWorkCallBack<BaseNetEntity<UserHelpNetEntity>> callback);
    void queryUserHelpInfo(int id, @NonNull BaseNetWorkCallBack<BaseNetEntity<HomeNewsInfoEntity>> callback);
}
