/*
 * Joins the feedback screen to its presenter: the view reports success and how many images to wait
 * for, and the presenter uploads images, stores the parameters and sends the feedback.
 */
package com.lorvevik.picc.main.feedback.create;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

import java.util.Map;

public interface CreateProblemFeedbackContract {
    interface View extends BaseView<Presenter> {
        void createProblemFeedbackSuccess();

        int uploadImageNumber();
    }

    interface Presenter extends BasePresenter {
        void uploadPortrait(final String fileUrl);

        void createProblemFeedback(final Map<String, Object> params);

        void getParams(final Map<String, Object> params);

        void resetPicNumber();
    }
}
