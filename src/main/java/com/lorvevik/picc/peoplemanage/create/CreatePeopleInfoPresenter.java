/*
 * Drives the create-person screen. getParams pulls each field from the view, checks it and builds
 * a CreatePeopleInfoEntity, and only when every check passes does it call createPeople, which
 * sends the entity through the remote source while a loading indicator shows. setCurrentLocation
 * turns a longitude and latitude into an address through the locate source and writes the address
 * name and code back into the view. The view and presenter are linked in the constructor, and all
 * results come back through view methods rather than return values.
 */
package com.lorvevik.picc.peoplemanage.create;

import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.R;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.farmed.create.data.entity.CreateSuccessEntity;
import com.lorvevik.picc.peoplemanage.create.data.CreatePeopleInfoRemoteDataSource;
import com.lorvevik.picc.peoplemanage.create.data.entity.CreatePeopleInfoEntity;
import com.lorvevik.tool.TimeUtil;

import java.io.File;

public class CreatePeopleInfoPresenter implements CreatePeopleInfoContract.CreatePeopleInfoPresenter {
    private CreatePeopleInfoContract.CreatePeopleInfoView mView;
    private CreatePeopleInfoRemoteDataSource mSource;
    private CustomLocateRemoteDataSource mLocateRemoteDataSource;

    CreatePeopleInfoPresenter(CreatePeopleInfoContract.CreatePeopleInfoView view, CreatePeopleInfoRemoteDataSource source,
                              CustomLocateRemoteDataSource locateRemoteDataSource) {
        // Only the view and the create source are checked here. The locate source is stored as
        // given and is used only by setCurrentLocation.
        if (view == null || source == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mView = view;
        mSource = source;
        mLocateRemoteDataSource = locateRemoteDataSource;
        // Hands this presenter to the view only after all three fields are assigned.
        view.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void createPeople(CreatePeopleInfoEntity entity) {
        // The loading indicator is hidden on both the success path and the failure path, before
        // the result or the message is shown.
        mView.showLoading();
        mSource.createPeopleInfo(entity, new BaseNetWorkCallBack<CreateSuccessEntity>() {
            @Override
            public void onSuccess(CreateSuccessEntity result) {
                mView.hideLoading();
                mView.showSuccess(result);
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
    public void getParams() {
        CreatePeopleInfoEntity entity = new CreatePeopleInfoEntity();
        String peopleName = mView.getPeopleName();
        if (TextUtils.isEmpty(peopleName)) {
            mView.showMessage(R.string.please_input_people_name);
            return;
        } else {
            entity.setCustomerName(peopleName);
        }

        String cardId = mView.getCardId();
        if (TextUtils.isEmpty(cardId)) {
            mView.showMessage(R.string.please_input_card_id);
            return;
        } else {
            entity.setIdentificationNumber(cardId);
        }

        String cardIdStartTerm = mView.getCardIdStartTerm();
        if (TextUtils.isEmpty(cardIdStartTerm)) {
            mView.showMessage(R.string.please_input_card_id_start_term);
            return;
        } else if (cardIdStartTerm.contains("年") && cardIdStartTerm.contains("月") && cardIdStartTerm.contains("日")) {
            Long time = TimeUtil.timeStringToLong(cardIdStartTerm, "yyyy年MM月dd日");
            entity.setIdPeriodStart(String.valueOf(time / 1000));
        } else {
            mView.showMessage(R.string.please_input_card_id_term_success);
            return;
        }

        String cardIdTerm = mView.getCardIdTerm();
        if (TextUtils.isEmpty(cardIdTerm)) {
            mView.showMessage(R.string.please_input_card_id_term);
            return;
        } else if (cardIdTerm.contains("年") && cardIdTerm.contains("月") && cardIdTerm.contains("日")) {
            Long time = TimeUtil.timeStringToLong(cardIdTerm, "yyyy年MM月dd日");
            entity.setIdPeriodValidity(String.valueOf(time / 1000));
        } else {
            mView.showMessage(R.string.please_input_card_id_term_success);
            return;
        }

        File idFrontFile = mView.getIdFrontFile();
        if (idFrontFile == null) {
            mView.showMessage(R.string.please_input_card_id_front_pic);
            return;
        } else {
            entity.setIdImagePositive(idFrontFile);
        }

        File idBackFile = mView.getIdBackFile();
        if (idBackFile == null) {
            mView.showMessage(R.string.please_input_card_id_back_pic);
            return;
        } else {
            entity.setIdImageBack(idBackFile);
        }

        String bankName = mView.getBankName();
        if (TextUtils.isEmpty(bankName)) {
            mView.showMessage(R.string.please_input_bank_name);
            return;
        } else {
            entity.setOpeningBank(bankName);
        }

        String bankCardNumber = mView.getBankCardNumber();
        if (TextUtils.isEmpty(bankCardNumber)) {
            mView.showMessage(R.string.please_input_bank_card_number);
            return;
        } else {
            entity.setBankAccount(bankCardNumber);
        }

        File bankFrontFile = mView.getBankFrontFile();
        if (bankFrontFile == null) {
            mView.showMessage(R.string.please_input_bank_card_front_pic);
            return;
        } else {
            entity.setBankImagePositive(bankFrontFile);
        }

        File bankBackFile = mView.getBankBackFile();
        if (bankBackFile == null) {
            mView.showMessage(R.string.please_input_bank_card_back_pic);
            return;
        } else {
            entity.setBankImageBack(bankBackFile);
        }

        String contactInfo = mView.getContactInfo();
        if (TextUtils.isEmpty(contactInfo)) {
            mView.showMessage(R.string.please_input_contact_info);
            return;
        } else {
            entity.setTelephone(contactInfo);
        }

        String landArea = mView.getLandArea();
        if (TextUtils.isEmpty(landArea)) {
            mView.showMessage(R.string.please_input_land_area);
            return;
        } else {
            entity.setLandArea(landArea);
        }

        // "省市县乡镇村" is the unselected placeholder of the address picker
        String locationAddress = mView.getLocationAddress();
        if (TextUtils.isEmpty(locationAddress) || locationAddress.equals("省市县乡镇村")) {
            mView.showMessage(R.string.please_input_location_address);
            return;
        } else {
            entity.setAddress(locationAddress);
        }

        // The address code is not checked, so whatever the view holds is sent, including null or
        // empty.
        String locationAddressCode = mView.getLocationAddressCode();
        entity.setDivisionCode(locationAddressCode);

        String detailedAddress = mView.getDetailedAddress();
        if (TextUtils.isEmpty(detailedAddress)) {
            mView.showMessage(R.string.please_input_detailed_address);
            return;
        } else {
            entity.setAddressDetail(detailedAddress);
        }

        File signatureFile = mView.getSignatureFile();
        if (signatureFile == null) {
            mView.showMessage(R.string.please_input_signature_pic);
            return;
        } else {
            entity.setCustomerSignature(signatureFile);
        }

        // Latitude and longitude are also taken unchecked, so whatever doubles the view returns
        // are sent as they are.
        entity.setLatitude(mView.getLatitude());

        entity.setLongitude(mView.getLongitude());

        createPeople(entity);
    }

    @Override
    public void setCurrentLocation(double longitude, double latitude) {
        // On success, the view's location fields are filled from the returned AddressBean: its
        // full name becomes the address and its code, passed through String.valueOf, becomes the
        // address code. On failure only a message is shown, and the fields keep their previous
        // values.
        mLocateRemoteDataSource.queryAddressByLocate(longitude, latitude, new CustomLocateDataSource.QueryAddressCallback() {
            @Override
            public void onQueryComplete(AddressBean bean) {
                mView.setLocationAddress(bean.getFullName());
                mView.setLocationAddressCode(String.valueOf(bean.getCode()));
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                mView.showMessage(entity.getMessage());
            }
        });
    }
}
