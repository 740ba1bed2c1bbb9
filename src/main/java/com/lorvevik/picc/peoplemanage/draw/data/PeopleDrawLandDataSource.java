/*
 * Declares the remote operations for the land plots drawn for a task: listing them, deleting one,
 * and uploading newly drawn geometries with their measured areas. Each result comes back through a
 * network callback.
 */
package com.lorvevik.picc.peoplemanage.draw.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.peoplemanage.draw.data.entity.PeopleLandEntity;
import com.lorvevik.picc.peoplemanage.draw.data.entity.UploadPeopleLandEntity;

import java.util.List;

public interface PeopleDrawLandDataSource {

    void queryPeopleLandList(int taskId, BaseNetWorkCallBack<List<PeopleLandEntity>> callBack);

    void deletePeopleLand(int landId, BaseNetWorkCallBack<BaseNetEntity> callBack);

    /**
     * The implementation gives the i-th returned record the i-th area string.
     */
    void uploadPeopleLand(int taskId, List<Geometry> geometry, List<String> areas, BaseNetWorkCallBack<List<UploadPeopleLandEntity>> callback);


}
