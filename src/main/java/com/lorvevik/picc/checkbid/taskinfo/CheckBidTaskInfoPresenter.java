/*
 * Loads one task through the data source and pushes its fields into the view, translating the
 * policy-type and crop codes into labels by asking the view.
 */
package com.lorvevik.picc.checkbid.taskinfo;

import com.lorvevik.picc.checkbid.taskinfo.data.CheckBidTaskInfoDataSource;
import com.lorvevik.picc.checkbid.taskinfo.data.entity.CheckBidTaskInfoEntity;

public class CheckBidTaskInfoPresenter implements CheckBidTaskInfoContract.Presenter {
    private CheckBidTaskInfoContract.View mView;
    private CheckBidTaskInfoDataSource mDataSource;

    CheckBidTaskInfoPresenter(CheckBidTaskInfoContract.View view, CheckBidTaskInfoDataSource dataSource) {
        mView = view;
        mDataSource = dataSource;
    }

    /**
     * No setup or teardown happens here; all work is in showCheckBidInfo.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void showCheckBidInfo(int id) {
        // The loading indicator goes up before the query and is hidden first in whichever callback
        // runs, so it does not stay up after a result or a failure.
        mView.showLoading();
        mDataSource.queryCheckBidTaskInfoById(id, new CheckBidTaskInfoDataSource.QueryCheckBidTaskInfoCallback() {
            @Override
            public void onQueryComplete(CheckBidTaskInfoEntity info) {
                mView.hideLoading();
                // getPolicyType is translated by getPartyType and getInsureCrop by
                // getInsuranceTarget; a code outside the view's arrays shows as empty text.
                mView.setPartyTypeText(mView.getPartyType(info.getPolicyType()));
                mView.setInsuranceTargetText(mView.getInsuranceTarget(info.getInsureCrop()));
                mView.setPolicyNumberText(info.getPolicyNumber());
                mView.setOwnerVillageText(info.getStandardAddress());
                mView.setPartakeInsuranceTypeText(info.getInsureType());
                mView.showSamplingPointsInfo(info.getStandardSamplePoints());
            }

            @Override
            public void onQueryFailed(int errorId, String errorMessage) {
                mView.hideLoading();
                mView.showMessage(errorMessage);
            }
        });
    }
}
