/*
 * Fetches one sample point through EditCheckSamplePointDataSource and copies its fields into the
 * view. getSampleInfo shows the loading state, passes both ids to the data source as strings, and
 * handles either callback. On success, fillSampleInfo writes every field and then the content
 * state is shown. On failure, the error state is shown along with the message from the failure
 * entity. While filling the fields, id fields become labels through the view's lookups, latitude
 * and longitude are joined into one string, and the signature area appears only when a signature
 * path is present.
 */
package com.lorvevik.picc.checkbid.info;

import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.checkbid.editsample.data.EditCheckSamplePointDataSource;
import com.lorvevik.picc.checkbid.editsample.data.entity.EditCheckSamplePointEntity;

public class ShowSimpleInfoPresenter implements ShowSimpleInfoContract.Presenter {


    /**
     * The view that receives every state change and field value; it is supplied by the constructor
     * and never replaced.
     */
    private ShowSimpleInfoContract.View mView;

    private EditCheckSamplePointDataSource mEditCheckSamplePointDataSource;

    public ShowSimpleInfoPresenter(ShowSimpleInfoContract.View view, EditCheckSamplePointDataSource editCheckSamplePointDataSource) {
        mView = view;
        mEditCheckSamplePointDataSource = editCheckSamplePointDataSource;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Ids are turned into strings with String.valueOf, so 12 is sent as "12".
     */
    @Override
    public void getSampleInfo(int taskId, int samplePointId) {
        // Loading is shown before the request; both callbacks hide it.
        mView.showLoading();
        mEditCheckSamplePointDataSource.getSamplePointInfo(String.valueOf(taskId), String.valueOf(samplePointId), new BaseNetWorkCallBack<EditCheckSamplePointEntity>() {
            @Override
            public void onSuccess(EditCheckSamplePointEntity result) {
                // All fields are filled while the loading state is still shown, and the content
                // state appears only after that.
                fillSampleInfo(result);
                mView.hideLoading();
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // Calls the base handling first, then updates the view.
                super.onFailure(error, entity);
                // hideLoading sets the content state, so it runs before showError, leaving the
                // error state showing.
                mView.hideLoading();
                mView.showError();
                // The message comes from the failure entity passed to the callback.
                mView.showMessage(entity.getMessage());
            }
        });
    }

    private void fillSampleInfo(EditCheckSamplePointEntity entity) {
        // The entity's numeric document-type id goes through the view's lookup, so an id outside
        // the document-type array shows an empty string.
        mView.setDocumentType(mView.getDocumentTypeById(entity.getIdentificationTypeId()));
        mView.setRelationshipName(entity.getCustomerName());
        mView.setDocumentNumber(entity.getIdentificationNumber());
        mView.setBankName(entity.getOpeningBank());
        mView.setBankCardNumber(entity.getBankAccount());
        mView.setContactInfo(entity.getTelephone());
        mView.setRelationshipAddress(entity.getCustomerAddress());
        mView.setNote(entity.getRemark());

        // The status goes through the offset lookup in the view, which subtracts 2 before indexing
        // the status array.
        mView.setCheckBidStatus(mView.getCheckBidStatusById(entity.getStatus()));
        String longitude = entity.getLongitude();
        String latitude = entity.getLatitude();
        // Writes the coordinates only when both parts are non-empty, with latitude first. Latitude
        // "30.5" and longitude "120.1" give "30.5,120.1". If either part is missing, the field is
        // left untouched.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            mView.setCenterCoordinates(latitude + "," + longitude);
        }
        mView.setMeasuringArea(entity.getMeasuringArea());
        mView.setPlantingArea(entity.getPlantArea());
        mView.setGrowthPeriod(entity.getGrowthPeriod());
        mView.setCropString(entity.getCrop());
        mView.setRotationTimes(entity.getRotationCount());
        mView.setCropYield(entity.getCropPerYield());
        mView.setSellingPrice(entity.getCropPrice());
        mView.setMaterializationCost(entity.getCropCost());

        // Empty ID-card paths are ignored inside the view setters.
        mView.setFrontPic(entity.getFrontIdCard());
        mView.setBackPic(entity.getBackIdCard());

        String signatureFile = entity.getSignatureFile();
        // With a signature path, the signature container is shown, the image is loaded and the
        // signature text view is hidden. Without one, all three are left as they are.
        if (!TextUtils.isEmpty(signatureFile)) {
            mView.showSignatureView();
            mView.loadSignature(entity.getSignatureFile());
            mView.showHideTvSignature(false);
        }
    }
}
