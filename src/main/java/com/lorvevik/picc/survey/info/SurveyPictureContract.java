/*
 * Contract between the survey photo list screen and its presenter: the presenter fetches photos
 * for a task and sample, and the view receives the list and switches between loading, content and
 * error.
 */
package com.lorvevik.picc.survey.info;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;

import java.util.List;

public interface SurveyPictureContract {

    interface Presenter extends BasePresenter {

        /**
         * 根据 任务id 和 样本id 获取照片
         *
         * @param taskId   taskid
         * @param sampleId sampleid
         */
        void getPicById(int taskId, int sampleId);
    }

    interface View extends BaseView<Presenter> {

        /**
         * Receives the fetched photos to display; despite its name it is a push from the
         * presenter, not a getter.
         */
        void getPicList(List<ShotPhotosAdapterBean> list);

        void showError();

        void showLoadingDialog();

        void hideLoadingDialog();
    }
}
