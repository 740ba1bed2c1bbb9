/*
 * Loads one sample plot record and pushes its fields to the view. getSampleInfo shows loading and
 * asks the data source for the record through a callback. On success it hides loading and fills
 * the fields through showData. On failure it hides loading, switches the view to error and shows
 * the server's message. The view and presenter point at each other from construction on.
 */
package com.lorvevik.picc.survey.info;

import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.survey.info.data.SampleInfoDataSource;
import com.lorvevik.picc.survey.info.data.bean.SampleInfoBean;
import com.lorvevik.picc.survey.vectorfamland.data.QueryVectorFarmlandDataSource;

public class SampleInfoPresenter implements SampleInfoContract.Presenter {

    private SampleInfoContract.View mView;
    private SampleInfoDataSource mDataSource;
    private QueryVectorFarmlandDataSource mFarmlandDataSource;

    SampleInfoPresenter(SampleInfoContract.View view, SampleInfoDataSource dataSource,
                        QueryVectorFarmlandDataSource farmlandDataSource) {
        // Only the view and main data source are required; the farmland source may be null.
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }

        mView = view;
        mDataSource = dataSource;
        mFarmlandDataSource = farmlandDataSource;
        // Registers this presenter with the view so both sides point at each other.
        view.setPresenter(this);
    }


    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getSampleInfo(final int taskId, final int samplePointId) {
        mView.showLoading();
        mDataSource.getSampleInfo(taskId, samplePointId, new BaseNetWorkCallBack<SampleInfoBean>() {
            @Override
            public void onSuccess(SampleInfoBean result) {
                //请求成功
                mView.hideLoading();
                // Loading is hidden first, so the content state shows while the fields are filled.
                showData(result);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity entity) {
                // The base callback's failure handling runs before the view is updated.
                super.onFailure(t, entity);
                mView.hideLoading();
                mView.showError();
                // The text shown is the message carried in the failure entity.
                mView.showMessage(entity.getMessage());
            }
        });
    }

    /**
     * 数据展示
     *
     * @param result 网络接口获取的地块信息数据
     */
    private void showData(SampleInfoBean result) {
        // The loss level is a decimal string index into the view's label array, e.g. "2" selects
        // lossDegree[2]; an empty or null level leaves the field untouched, and the value must be
        // a valid index.
        if (!TextUtils.isEmpty(result.getLossLevel())) {
            String[] lossDegree = mView.getLossDegree();
            mView.setLossLevelText(lossDegree[Integer.parseInt(result.getLossLevel())]);
        }
        mView.setGrowthPeriodText(result.getGrowthPeriod());
        mView.setLossAreaText(result.getLossArea());

        mView.setMeasureAreaText(result.getMeasureArea());
        mView.setNoteText(result.getNote());

        mView.setCustomerName(result.getCustomerName());
        mView.setIdentificationNumber(result.getIdentificationNumber());
        // A numeric insure number of 0 shows as an empty field; any other value shows as its
        // decimal string, e.g. 1234 becomes "1234".
        if (result.getInsureNumber() == 0)
            mView.setInsureNumber("");
        else
            mView.setInsureNumber(String.valueOf(result.getInsureNumber()));

        // The signature time, block, image and hidden label are set only when a signature URL is
        // present; otherwise the signature area stays as inflated.
        if (!TextUtils.isEmpty(result.getSignatureUrl())) {
            mView.setSignatureTimeText(result.getSignatureTime());
            mView.showSignatureView();
            mView.loadSignature(result.getSignatureUrl());
            mView.showHideTvSignature(false);
        }
    }
}
