/*
 * Presenter for the person detail page. It fetches one record from the remote source by id and
 * converts each field into the string or path the view expects. It shows a loading indicator
 * before the request and hides it in both callbacks. On success it also builds the ordered photo
 * list the view uses for full-screen viewing; on failure it shows the failure message. The
 * lifecycle hooks do nothing.
 */
package com.lorvevik.picc.peoplemanage.info;

import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.peoplemanage.create.data.CreatePeopleInfoRemoteDataSource;
import com.lorvevik.picc.peoplemanage.create.data.entity.CreatePeopleInfoEntity;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.tool.NumberFormatUtil;
import com.lorvevik.tool.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PeopleInfoPresenter implements PeopleInfoContract.Presenter{

    private PeopleInfoContract.View mView;

    private CreatePeopleInfoRemoteDataSource mSource;

    /**
     * Package-private; the constructor rejects a null view or source with IllegalArgumentException
     * before storing them.
     */
    PeopleInfoPresenter(PeopleInfoContract.View view, CreatePeopleInfoRemoteDataSource source){
        if(view==null||source==null)
            throw new IllegalArgumentException("view and dataSource must not be empty");
        this.mView=view;
        this.mSource=source;


    }


    @Override
    public void getPeopleInfoWithId(int id) {
        // Loading is shown before the request starts, and both onSuccess and onFailure hide it
        // before touching any fields.
        mView.showLoading();
        mSource.getPeopleInfoWithId(id, new BaseNetWorkCallBack<CreatePeopleInfoEntity>() {
            @Override
            public void onSuccess(CreatePeopleInfoEntity data) {
                mView.hideLoading();
                mView.setPeopleName(data.getCustomerName());
                mView.setCardId(data.getIdentificationNumber());
                // A null timestamp is shown as two spaces; otherwise the value is formatted with a
                // year-month-day pattern.
                if (data.getIdPeriodValidity()!=null){
                    mView.setCardIdTerm(TimeUtil.timeStamp2Date(data.getIdPeriodValidity(),"yyyy年MM月dd日"));
                }else{
                    mView.setCardIdTerm("  ");
                }

                // URLs are passed through even when empty, because the view skips empty paths
                // itself.
                mView.setFrontPic(data.getIdImagePositiveUrl());
                mView.setBackPic(data.getIdImageBackUrl());
                mView.setBankName(data.getOpeningBank());
                mView.setBankCardNumber(data.getBankAccount());

                mView.setBankFrontPic(data.getBankImagePositiveUrl());
                mView.setBankBackPic(data.getBankImageBackUrl());

                mView.setContactInfo(data.getTelephone());
                // landArea is parsed with Double.parseDouble. A null value throws
                // NullPointerException and non-numeric text throws NumberFormatException; either
                // one stops the remaining fields, including the photo list, from being set.
                mView.setLandArea(NumberFormatUtil.doubleRemoveEndZero(Double.parseDouble(data.getLandArea())));
                mView.setLocationAddress(data.getAddress());
                mView.setDetailedAddress(data.getAddressDetail());
                // The signature setter is called only for a non-null URL; the view additionally
                // ignores an empty one.
                if (data.getCustomerSignatureUrl()!=null){
                    mView.setSignature(data.getCustomerSignatureUrl());
                }

                if (data.getIdPeriodStart()!=null){
                    mView.setCardIdStartTerm(TimeUtil.timeStamp2Date(data.getIdPeriodStart(),"yyyy年MM月dd日"));
                }else{
                    mView.setCardIdStartTerm("  ");
                }

                // Photos are appended in a fixed order, and any null or empty URL is skipped. For
                // example, if only the ID front and bank back exist, the list has two entries with
                // the bank back at index 1.
                List<ShotPhotosDetailAdapterBean> detailAdapterBeanList = new ArrayList<>();
                if (!TextUtils.isEmpty(data.getIdImagePositiveUrl())){
                    ShotPhotosDetailAdapterBean picBean = new ShotPhotosDetailAdapterBean();
                    picBean.setPath(data.getIdImagePositiveUrl());
                    detailAdapterBeanList.add(picBean);
                }
                if (!TextUtils.isEmpty(data.getIdImageBackUrl())){
                    ShotPhotosDetailAdapterBean picBean = new ShotPhotosDetailAdapterBean();
                    picBean.setPath(data.getIdImageBackUrl());
                    detailAdapterBeanList.add(picBean);
                }
                if (!TextUtils.isEmpty(data.getBankImagePositiveUrl())){
                    ShotPhotosDetailAdapterBean picBean = new ShotPhotosDetailAdapterBean();
                    picBean.setPath(data.getBankImagePositiveUrl());
                    detailAdapterBeanList.add(picBean);
                }
                if (!TextUtils.isEmpty(data.getBankImageBackUrl())){
                    ShotPhotosDetailAdapterBean picBean = new ShotPhotosDetailAdapterBean();
                    picBean.setPath(data.getBankImageBackUrl());
                    detailAdapterBeanList.add(picBean);
                }

                mView.setDetailAdapterBeanList(detailAdapterBeanList);


            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity entity) {
                // The base callback runs first, then the view is updated with the message taken
                // from the failure entity.
                super.onFailure(t,entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    /**
     * No setup is needed; the presenter is usable as soon as it is constructed.
     */
    @Override
    public void create() {

    }

    /**
     * Nothing is released here, and the pending request is not cancelled.
     */
    @Override
    public void destroy() {

    }
}
