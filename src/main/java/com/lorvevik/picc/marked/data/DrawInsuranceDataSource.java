package com.lorvevik.picc.marked.data;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.picc.marked.data.bean.PolicyCropEntity;
import com.lorvevik.picc.marked.data.bean.StandardInsureLandEntity;
import com.lorvevik.picc.marked.data.bean.UploadStandardInsureEntity;

import java.util.List;

/**
 * 说明：划线投保数据处理接口
 */

public interface DrawInsuranceDataSource {

    /**
     * 获取标准亩数
     */
    void queryPolicyCrop(BaseNetWorkCallBack<BaseNetEntity<PolicyCropEntity>> callBack);

    /**
     * 上传标准投保数据
     */
    void uploadStandardInsurance(String divisionCode, String measuringAreas, int isTrack, String crop, List<Geometry> geometryList, BaseNetWorkCallBack<BaseNetEntity<UploadStandardInsureEntity>> callBack);

    /**
     * 删除投保地块
     */
    void deleteStandardInsure(String objectId, BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>> callBack);

    /**
     * 获取标准投保地块
     */
    void getStandardInsureLand(String areaCode, String crop, BaseNetWorkCallBack<List<StandardInsureLandEntity>> callBack);


}
