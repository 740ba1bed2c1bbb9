/*
 * Declares the contract for sending a farmer's measured area, land area and per-plot areas to a
 * backend, with the outcome reported through the given callback.
 */
package com.lorvevik.picc.peoplemanage.land.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.peoplemanage.land.data.entity.LandInfoEntity;

import java.util.List;

public interface PeopleLandDataSource {
    void uploadPeopleLandArea(int id, double measuringArea, double landArea, List<LandInfoEntity> plots,
                              BaseNetWorkCallBack<BaseNetEntity> callBack);
}
