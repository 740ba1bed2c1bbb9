/*
 * Pairs the feedback list view with its presenter: the presenter fetches a page by number and
 * size, and the view either shows the returned data or stops its refresh indicator.
 */
package com.lorvevik.picc.main.feedback;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.main.feedback.data.entity.ProblemNetEntity;

public interface ProblemFeedbackContract
{
    interface View extends BaseView<Presenter>
    {
        void showProblemFeedback(ProblemNetEntity.DataBean dataBean);

        void hideRefresh();
    }

    interface Presenter extends BasePresenter
    {
        void queryProblemFeedback(int page, int pageSize);
    }
}
