/*
 * Declares how version information is fetched: the result comes back through a callback, wrapped
 * in a network envelope around the version entity.
 */
package com.lorvevik.picc.main.update.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.main.update.data.entity.VersionNetEntity;

public interface VersionUpdateDataSource {

    void getVersionInfo(BaseNetWorkCallBack<BaseNetEntity<VersionNetEntity>> callBack);

}
