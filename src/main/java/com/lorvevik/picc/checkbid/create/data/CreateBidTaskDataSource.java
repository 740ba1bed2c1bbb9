/*
 * Declares the two calls the check-bid screen uses: creating a task, which answers through the
 * nested CreateBidTaskCallback with either the response or an error id and message, and loading a
 * task by its id through a BaseNetWorkCallBack.
 */
package com.lorvevik.picc.checkbid.create.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.checkbid.create.data.entity.CreateBidTaskEntity;
import com.lorvevik.picc.checkbid.create.data.entity.CreateBidTaskResponseEntity;

/**
 * Data source for creating and loading check-bid tasks.
 */
public interface CreateBidTaskDataSource {

    void createCheck(CreateBidTaskEntity entity, CreateBidTaskCallback callback);

    void getCheckWithCheckBidId(String checkBidId,BaseNetWorkCallBack<CreateBidTaskEntity> callback);

    interface CreateBidTaskCallback {

        void onCreateComplete(CreateBidTaskResponseEntity result);

        void onCreateFailed(int errorId,String errorMessage);
    }
}
