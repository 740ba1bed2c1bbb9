/*
 * Loads one page of problem feedback from a ProblemDataSource and reports it to the view, showing
 * the loading dialog for the length of each request.
 */
package com.lorvevik.picc.main.feedback;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.main.feedback.data.ProblemDataSource;
import com.lorvevik.picc.main.feedback.data.entity.ProblemNetEntity;

public class ProblemFeedbackPresenter implements ProblemFeedbackContract.Presenter
{
    private ProblemFeedbackContract.View mView;
    private ProblemDataSource             mDataSource;

    public ProblemFeedbackPresenter(ProblemFeedbackContract.View view, ProblemDataSource dataSource)
    {
        mView = view;
        mDataSource = dataSource;
    }

    @Override
    public void queryProblemFeedback(int page, int pageSize)
    {
        mView.showLoading();
        mDataSource.queryProblemFeedback(page, pageSize, new BaseNetWorkCallBack<BaseNetEntity<ProblemNetEntity>>()
        {
            @Override
            public void onSuccess(BaseNetEntity<ProblemNetEntity> result)
            {
                mView.hideLoading();
                // The payload is nested twice: the outer entity's data is a ProblemNetEntity, and
                // its own data bean carries the feedback list.
                mView.showProblemFeedback(result.getData().getData());
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity)
            {
                super.onFailure(error, entity);
                mView.hideLoading();
                // The view must also stop its refresh or load-more indicator here, because
                // showProblemFeedback, which normally stops it, is never reached on failure.
                mView.hideRefresh();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    /**
     * These are the BasePresenter lifecycle hooks; no setup or cleanup is done in them.
     */
    @Override
    public void create()
    {

    }

    @Override
    public void destroy()
    {

    }
}
