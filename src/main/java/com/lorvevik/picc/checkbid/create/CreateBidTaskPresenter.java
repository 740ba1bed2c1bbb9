/*
 * Drives the screen for creating a check-bid task and for showing an existing one. The selection
 * setters store ids in fields and push the matching names to the view. saveCheckBidTask later
 * combines those fields with the texts the view reports into a CreateBidTaskEntity and sends it
 * through CreateBidTaskDataSource. The lookup methods fetch option lists, reverse-geocode a
 * position or load a saved task, and report back only through the view. Each of them pairs
 * showLoading with hideLoading on both outcomes, except setCurrentLocation, which shows no loading
 * at all.
 */
package com.lorvevik.picc.checkbid.create;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.checkbid.CheckDidStateEnum;
import com.lorvevik.picc.checkbid.create.data.CreateBidTaskDataSource;
import com.lorvevik.picc.checkbid.create.data.entity.CreateBidTaskEntity;
import com.lorvevik.picc.checkbid.create.data.entity.CreateBidTaskResponseEntity;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.insurancetype.data.SelectInsuranceTypeDataSource;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.tool.log.LogUtil;

import java.util.List;

public class CreateBidTaskPresenter implements CreateBidTaskContract.Presenter {

    private SelectInsuranceTypeDataSource mInsuranceDataSource;
    private CustomLocateRemoteDataSource mLocateRemoteDataSource;
    /**
     * Each selection id starts at the MIN_VALUE of its type and keeps it until the matching setter
     * runs; saveCheckBidTask copies the values as held.
     */
    private int mPartyTypeId = Integer.MIN_VALUE;
    /**
     * Division code of the owner village, written both by setOwnerVillage and by the
     * reverse-geocode result of setCurrentLocation, so whichever finishes last wins; after a
     * successful save it is also put in the bundle.
     */
    private long mLocationCode = Long.MIN_VALUE;
    private int mInsuranceTargetId = Integer.MIN_VALUE;
    private int mPartakeInsuranceType = Integer.MIN_VALUE;
    private int mCheckBidPeopleId = Integer.MIN_VALUE;
    private CreateBidTaskContract.View mView;
    private CreateBidTaskDataSource mCreateBidTaskDataSource;

    CreateBidTaskPresenter(CreateBidTaskContract.View view,SelectInsuranceTypeDataSource dataSource,CreateBidTaskDataSource createBidTaskDataSource,
                           CustomLocateRemoteDataSource locateRemoteDataSource){
        this.mView = view;
        this.mInsuranceDataSource = dataSource;
        this.mCreateBidTaskDataSource = createBidTaskDataSource;
        this.mLocateRemoteDataSource = locateRemoteDataSource;
    }

    @Override
    public void setPartyType(final String name, int id) {
        mView.setPartyTypeText(name);
        this.mPartyTypeId = id;
    }

    @Override
    public void setInsuranceTarget(String name, int id) {
        mView.setInsuranceTargetText(name);
        this.mInsuranceTargetId = id;
    }

    @Override
    public void saveCheckBidTask(final int type) {
        // A true return from the view's checkNeedParam ends the save before any entity is built or
        // request is sent.
        if (mView.checkNeedParam()) {
            return;
        }

        String policyNumber = mView.getPolicyNumberText();
        CreateBidTaskEntity entity = new CreateBidTaskEntity();
        entity.setPolicyNumber(policyNumber);
        entity.setPolicyType(mPartyTypeId);
        // The entity keeps insureType and insureCrop as strings, so the int ids become decimal
        // text, e.g. 12 becomes "12".
        entity.setInsureType(String.valueOf(mPartakeInsuranceType));
        entity.setInsureCrop(String.valueOf(mInsuranceTargetId));
        String ownerVillage = mView.getOwnerVillageText();
        entity.setStandardAddress(ownerVillage);
        entity.setDivisionCode(mLocationCode);
        // The parsed value is divided by 1000 before the int cast, e.g. 1,600,000,000,000 becomes
        // 1,600,000,000, which still fits an int; an empty text leaves standardTime at the
        // entity's default.
        if (!TextUtils.isEmpty(mView.getCheckBidTimeText())) {
            // stored in seconds
            entity.setStandardTime((int) (TimeUtil.timeStringToLong(mView.getCheckBidTimeText(), "yyyy-MM-dd") / 1000));
        }
        entity.setStandard(String.valueOf(mCheckBidPeopleId));

        // Loading stays on until one of the two callbacks hides it.
        mView.showLoading();
        mCreateBidTaskDataSource.createCheck(entity, new CreateBidTaskDataSource.CreateBidTaskCallback() {
            @Override
            public void onCreateComplete(CreateBidTaskResponseEntity result) {
                mView.hideLoading();
                // The response code is overwritten with the type passed to saveCheckBidTask, so
                // gotoActivity sees the caller's type rather than the server value.
                result.setCode(type);
                Bundle bundle = new Bundle();
                // The new task opens in the UN_CHECK_BID state and its id is result.getData() as
                // text; the village text and policy number are read from the view again at
                // callback time, so they reflect any edits made while the request ran.
                bundle.putSerializable("intentCheckBidType", CheckDidStateEnum.UN_CHECK_BID);
                bundle.putString("intentCheckBidTaskId", String.valueOf(result.getData()));
                bundle.putString("intentVillageCode", String.valueOf(mLocationCode));
                bundle.putString("intentLocation", mView.getOwnerVillageText());
                bundle.putString("intentPolicyNumber", mView.getPolicyNumberText());
                mView.gotoActivity(result, bundle);
            }

            @Override
            public void onCreateFailed(int errorId, String errorMessage) {
                mView.hideLoading();
                mView.showMessage(errorMessage);
            }
        });
    }

    @Override
    public void setSelectCheckBidDate(int year, int monthOfYear, int dayOfMonth) {
        // The +1 turns a zero-based month into a calendar one, e.g. 0 becomes 1; the parts are not
        // zero-padded, giving text such as year-3-7.
        mView.setCheckBidTimeText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }

    @Override
    public void setOwnerVillage(AddressBean addressBean) {
        // The view shows the full name, while only the code is kept for the request.
        mView.setOwnerVillageText(addressBean.getFullName());
        mLocationCode = addressBean.getCode();

    }

    @Override
    public void setSelectInsuranceType(CustomSelectTypeEntity bean) {
        mView.setPartakeInsuranceTypeText(bean.getName());
        mPartakeInsuranceType = bean.getId();
    }

    @Override
    public void selectInsuranceType(String category,final boolean isSetInfo) {
        mView.showLoading();
        mInsuranceDataSource.selectInsuranceType(category, new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {
            @Override
            public void onSuccess(List<CustomSelectTypeEntity> result) {
                // With isSetInfo the whole list goes to the view to choose from; otherwise a
                // selection is made automatically, and if no name matches, the previous selection
                // stays.
                if (isSetInfo) {
                    mView.setInsuranceTypeData(result);
                } else {
                    // pick the first entry whose name starts with "HU3"
                    for (CustomSelectTypeEntity bean : result) {
                        if (bean.getName().startsWith("HU3")) {
                            setSelectInsuranceType(bean);
                            break;
                        }
                    }
                }
                mView.hideLoading();
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base handling runs first; only then is the server message shown and loading
                // hidden.
                super.onFailure(error, entity);
                mView.showMessage(entity.getMessage());
                mView.hideLoading();
            }
        });
    }

    @Override
    public void findByUserList() {
        mView.showLoading();
        mInsuranceDataSource.findByUserList(new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {
            @Override
            public void onSuccess(List<CustomSelectTypeEntity> result) {
                mView.hideLoading();
                mView.showByUserList(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.showMessage(entity.getMessage());
                mView.hideLoading();
            }
        });
    }

    @Override
    public void setCheckBidPeopleId(int id) {
        // Kept only here; saveCheckBidTask sends it as the decimal text of the standard field.
        mCheckBidPeopleId = id;
    }

    @Override
    public void setCurrentLocation(double longitude, double latitude) {
        // On success the code is stored, and the village text is built from five address parts
        // joined by single spaces, unlike the full name used by setOwnerVillage; on failure there
        // is only a log line and a message.
        mLocateRemoteDataSource.queryAddressByLocate(longitude, latitude, new CustomLocateDataSource.QueryAddressCallback() {
            @Override
            public void onQueryComplete(AddressBean bean) {
                mLocationCode = bean.getCode();
                mView.setOwnerVillageText(bean.getProvince() + " " + bean.getCity() + " " + bean.getDistrict()
                        + " " + bean.getTown() + " " + bean.getVillage());
                mLocationCode = bean.getCode();
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                LogUtil.error("EditCheckSample", LogUtil.getStackTrace(error));
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void getCheckWithCheckBidId(String checkBidId) {
        mView.showLoading();
        mCreateBidTaskDataSource.getCheckWithCheckBidId(checkBidId, new BaseNetWorkCallBack<CreateBidTaskEntity>() {
            @Override
            public void onSuccess(CreateBidTaskEntity result) {
                mView.hideLoading();

                // A null or empty policy number is shown as empty text.
                if (TextUtils.isEmpty(result.getPolicyNumber())) {
                    mView.setPolicyNumberText("");
                } else {
                    mView.setPolicyNumberText(result.getPolicyNumber());
                }
                // Only the view texts are filled here, from the names and text fields of the
                // result; none of the ids held by this presenter change, so a later save still
                // uses the ids from the last selections.
                mView.setPartyTypeText(result.getPolicyTypeName());
                mView.setPartakeInsuranceTypeText(result.getInsureType());
                mView.setInsuranceTargetText(result.getInsureCrop());
                mView.setOwnerVillageText(result.getStandardAddress());
                mView.setCheckBidPeopleText(result.getStandard());
                // A standardTime of 0 is shown as an empty date; any other value is formatted by
                // TimeUtil as yyyy-MM-dd.
                if (result.getStandardTime() == 0) {
                    mView.setCheckBidTimeText("");
                } else {
                    mView.setCheckBidTimeText(TimeUtil.timeStamp2Date(result.getStandardTime(), "yyyy-MM-dd"));
                }
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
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
