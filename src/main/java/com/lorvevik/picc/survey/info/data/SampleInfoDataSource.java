package com.lorvevik.picc.survey.info.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.survey.info.data.bean.SampleInfoBean;

/**
 * @detail 样点信息数据资源层
 */
public interface SampleInfoDataSource {

    /**
     * 获取样点信息
     *
     * @param taskId        任务ID
     * @param samplePointId 样点ID
     * @param callBack      回调结果
     */
    public void getSampleInfo(int taskId, int samplePointId, BaseNetWorkCallBack<SampleInfoBean> callBack);

}
