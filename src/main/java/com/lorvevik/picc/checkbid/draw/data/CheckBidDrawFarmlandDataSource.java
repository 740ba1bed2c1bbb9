/*
 * Declares the operations the check-bid farmland drawing screen needs: finishing a task on the
 * server, deleting a standard sample point, and listing a task's files not yet uploaded. Results
 * come back through the nested callbacks or the shared network callback.
 */
package com.lorvevik.picc.checkbid.draw.data;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.survey.edit.data.entity.FillInLotsInfoNetEntity;

import java.util.List;

public interface CheckBidDrawFarmlandDataSource {

    interface DeleteSamplePointCallback {

        void onDeleteComplete();

        void onDeleteFailed(int errorCode, String msg);
    }


    void completeCheckBid(String taskId,
                          BaseNetWorkCallBack<FillInLotsInfoNetEntity> callBack);

    void deleteStandardSamplePoint(int standardFarmSamplePointId,
                                   DeleteSamplePointCallback callback);

    interface QueryNotUploadCallback {
        void onSuccess(List<UploadFileEntity> entity);
    }

    void queryNotUpload(String taskId, QueryNotUploadCallback callback);
}
