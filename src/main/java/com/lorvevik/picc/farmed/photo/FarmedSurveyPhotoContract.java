/*
 * Pairs the upload presenter with the view it reports to: the presenter takes a photo type, task
 * id and files, and the view is told when saving succeeded.
 */
package com.lorvevik.picc.farmed.photo;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

import java.io.File;
import java.util.List;

public interface FarmedSurveyPhotoContract {
    interface Presenter extends BasePresenter {
        /**
         * 勘察图片上传
         */
        void uploadSurveyImage(int phoneType, String taskId, List<File> files, boolean isLocalPicture);
    }

    interface View extends BaseView<Presenter> {
        void successSaveImage();
    }
}
