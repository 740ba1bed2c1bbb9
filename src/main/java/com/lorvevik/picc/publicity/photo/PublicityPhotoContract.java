/*
 * Contract between the publicity photo screen and its presenter: the presenter deletes a task or
 * uploads photo files and reports back through the view's save and delete callbacks.
 */
package com.lorvevik.picc.publicity.photo;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

import java.io.File;
import java.util.List;

public interface PublicityPhotoContract {

    interface View extends BaseView<Presenter>{

        void successSaveImage();

        void deleteTaskSuccess();
    }

    interface Presenter extends BasePresenter{

        void deletePublicityTask(int id);

        void uploadSurveyImage(int phoneType, String id, List<File> srcFiles, boolean isSelf);
    }
}
