/*
 * Contract for publicity map data. It fetches a region's border geometry by code through its own
 * GetBorderCallback, and fetches task markers for the list query's filters without paging.
 */
package com.lorvevik.picc.publicity.entry.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityMarkerEntity;

import java.util.List;

public interface PublicityMapDataSource {

    /**
     * On success this callback delivers an ArcGIS Geometry, and on failure it carries the same
     * error pair as BaseNetWorkCallBack.
     */
    interface GetBorderCallback {
        void onComplete(Geometry geometry);

        void onFailed(Throwable error, FailedNetEntity entity);
    }

    void getBorderByCode(String code, GetBorderCallback callback);

    void getPublicityMarkerList(String level, String code, String name, String userIds, String startData, String endData, String XZ, int type, BaseNetWorkCallBack<List<PublicityMarkerEntity>> callBack);

}
