/*
 * Extends the survey farmland-drawing contract for check bids: the view adds a way back to the
 * list, and the presenter adds completing a check bid and deleting a standard sample point.
 */
package com.lorvevik.picc.checkbid.draw;

import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.picc.survey.draw.SurveyDrawFarmlandContract;

import java.util.List;

public interface CheckBidDrawFarmlandContract {
    interface View extends SurveyDrawFarmlandContract.View {
        void goBackList();
    }

    interface Presenter extends SurveyDrawFarmlandContract.Presenter {

        void completeCheckBid(String checkBidId);

        void deleteStandardSamplePoint(int samplePointId);

        @Override
        void deletePicList(List<UploadFileEntity> fileEntityList, String checkBidId, int samplePointId);
    }


}
