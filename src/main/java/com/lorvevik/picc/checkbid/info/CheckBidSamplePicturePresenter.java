/*
 * Presenter for check-bid sample pictures that adds nothing to the survey picture presenter; it
 * passes the view and photo data source straight to the parent constructor.
 */
package com.lorvevik.picc.checkbid.info;

import com.lorvevik.picc.shot.photo.data.AbsShotPhotosRemoteDataSource;
import com.lorvevik.picc.survey.info.SurveyPictureContract;
import com.lorvevik.picc.survey.info.SurveyPicturePresenter;

public class CheckBidSamplePicturePresenter extends SurveyPicturePresenter {

    public CheckBidSamplePicturePresenter(SurveyPictureContract.View view, AbsShotPhotosRemoteDataSource dataSource) {
        super(view, dataSource);
    }

}
