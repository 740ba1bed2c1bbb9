package com.lorvevik.picc.survey.edit.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.survey.edit.data.entity.FillInLotsInfoEntity;
import com.lorvevik.picc.survey.edit.data.entity.FillInLotsInfoNetEntity;

import java.io.File;
import java.util.List;

/**
 * 勘测编辑数据源接口
 */
public interface EditSurveySamplePointDataSource {
    /**
     * 填写样点信息
     *
     * @param entity       需要上传的实体
     * @param file         客户签名图片
     * @param callBack     回调接口
     */
    void fillInLotsInfo(FillInLotsInfoEntity entity, File file, BaseNetWorkCallBack<FillInLotsInfoNetEntity> callBack);

    /**
     * 根据作物查询作物生长发育期列表
     *
     * @param crop         作物
     * @param callBack     回调处理接口
     */
    void getGrowthPeriod(String crop, BaseNetWorkCallBack<List<CustomSelectTypeEntity>> callBack);
}
