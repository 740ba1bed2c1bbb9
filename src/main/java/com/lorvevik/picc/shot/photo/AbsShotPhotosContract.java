/*
 * Defines the view and presenter pair for the shot-photos screen: the presenter loads photo groups
 * by task and sample ids and uploads or saves a map of keys to files, while the view receives the
 * list, loading states, messages and the next-screen call.
 */
package com.lorvevik.picc.shot.photo;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Description 拍照标的
 */
public interface AbsShotPhotosContract {
    interface View extends BaseView<Presenter> {

        void getPicList(List<ShotPhotosAdapterBean> list);

        void gotoActivity();

        void showSuccessMessage();

        void setTitleText(String s);

        void showHideSave(boolean flag);

        void showError();

        void showLoadingDialog();

        void hideLoadingDialog();
    }

    interface Presenter extends BasePresenter {
        void getPicById(int taskId, int sampleId);

        void uploadImage(Map<String, File> files, String taskId, String sampleId, boolean saveLocal);

        void saveImage(Map<String, File> files, String taskId, String sampleId, boolean saveLocal);
    }


}
