/*
 * Callback-based contract for loading one inspection task, with its sample points, by numeric id.
 */
package com.lorvevik.picc.checkbid.taskinfo.data;

import com.lorvevik.picc.checkbid.taskinfo.data.entity.CheckBidTaskInfoEntity;

/**
 * 验标任务详情（含采样点列表）的数据来源
 */
public interface CheckBidTaskInfoDataSource {

    /**
     * Results arrive through the callback, not a return value.
     */
    void queryCheckBidTaskInfoById(int id, QueryCheckBidTaskInfoCallback callback);

    interface QueryCheckBidTaskInfoCallback {

        void onQueryComplete(CheckBidTaskInfoEntity info);

        void onQueryFailed(int errorId, String errorMessage);
    }
}
