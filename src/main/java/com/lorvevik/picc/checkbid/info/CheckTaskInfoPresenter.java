/*
 * Loads one check-bid record from the create-bid-task data source and pushes each field to the
 * task-info view. getCheckWithCheckBidId shows loading, sends the request, and in either callback
 * hides loading before filling the fields or showing the failure message. create and destroy do
 * nothing.
 */
package com.lorvevik.picc.checkbid.info;

import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.checkbid.create.data.CreateBidTaskDataSource;
import com.lorvevik.picc.checkbid.create.data.entity.CreateBidTaskEntity;
import com.lorvevik.tool.TimeUtil;

public class CheckTaskInfoPresenter implements CheckTaskInfoContract.Presenter {

    private CheckTaskInfoContract.View mView;
    private CreateBidTaskDataSource mCreateBidTaskDataSource;

    public CheckTaskInfoPresenter(CheckTaskInfoContract.View view,CreateBidTaskDataSource createBidTaskDataSource) {
        mView = view;
        mCreateBidTaskDataSource = createBidTaskDataSource;
    }

    @Override
    public void getCheckWithCheckBidId(String checkBidId) {
        mView.showLoading();
        mCreateBidTaskDataSource.getCheckWithCheckBidId(checkBidId, new BaseNetWorkCallBack<CreateBidTaskEntity>() {
            @Override
            public void onSuccess(CreateBidTaskEntity result) {
                mView.hideLoading();
                // A null or empty policy number is shown as "" instead of being passed on; the
                // other text fields below are passed through as they are, without this check.
                if (TextUtils.isEmpty(result.getPolicyNumber())) {
                    mView.setPolicyNumberText("");
                }else {
                    mView.setPolicyNumberText(result.getPolicyNumber());
                }
                mView.setPartyTypeText(result.getPolicyTypeName());
                mView.setPartakeInsuranceTypeText(result.getInsureType());
                mView.setInsuranceTargetText(result.getInsureCrop());
                mView.setOwnerVillageText(result.getStandardAddress());
                mView.setCheckBidPeopleText(result.getStandard());
                // A zero timestamp counts as no check time and gives an empty field; any other
                // value is formatted as a yyyy-MM-dd date.
                if (result.getStandardTime() == 0) {
                    mView.setCheckBidTimeText("");
                }else {

                    mView.setCheckBidTimeText(TimeUtil.timeStamp2Date(result.getStandardTime(),"yyyy-MM-dd"));
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base callback handles the failure first, then loading is hidden and the
                // failure entity's message is shown.
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
