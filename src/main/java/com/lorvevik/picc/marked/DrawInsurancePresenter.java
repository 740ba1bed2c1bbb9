/*
 * Presenter for the insurance-drawing screen: each public method sends one request through a data
 * source and turns the callback into calls on the view. DrawInsuranceDataSource carries the crop
 * list, the upload, the delete and the plot query, and ServerAddressDataSource resolves
 * map-service addresses into layers. Except for the address lookup, every request shows the
 * loading indicator before it starts and hides it in both the success and the failure branch, so
 * each showLoading has a matching hideLoading. The only state is the three references set in the
 * constructor, and create and destroy do nothing.
 */
package com.lorvevik.picc.marked;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressDataSource;
import com.lorvevik.picc.marked.data.DrawInsuranceDataSource;
import com.lorvevik.picc.marked.data.bean.PolicyCropEntity;
import com.lorvevik.picc.marked.data.bean.StandardInsureLandEntity;
import com.lorvevik.picc.marked.data.bean.UploadStandardInsureEntity;

import java.util.List;

public class DrawInsurancePresenter implements DrawInsuranceContract.Presenter {

    private DrawInsuranceContract.View mView;

    private DrawInsuranceDataSource mDataSource;

    private ServerAddressDataSource mServerAddress;

    /**
     * Stores the view and both data sources without a null check. Unlike MarkedFarmlandPresenter,
     * it does not call setPresenter on the view, so wiring the view to this presenter happens
     * outside this class.
     */
    public DrawInsurancePresenter(DrawInsuranceContract.View view,
                                  DrawInsuranceDataSource drawInsuranceDataSource,
                                  ServerAddressDataSource serverAddressDataSource) {
        mView = view;
        mDataSource = drawInsuranceDataSource;
        this.mServerAddress = serverAddressDataSource;
    }

    @Override
    public void querySeverAddressUrl(String code, String level, String category,
                                     String type, String key) {
        // A null code skips the request entirely, so no layer is created and no message is
        // shown.
        if (code == null) {
            return;
        }

        // The type and key arguments are forwarded unchanged. Which layer gets built is decided by
        // the key on the returned entity, not by the key passed in here.
        mServerAddress.queryServerAddressByLocate(code, level, category, type, key,
                new ServerAddressDataSource.QueryServerAddressCallback() {
                    @Override
                    public void onQueryComplete(ServerAddressEntity addressEntity) {
                        // Each branch calls equals on the enum name, so a null key on the entity
                        // does not throw. Keys other than VILLAGE_BOUNDARY, ZONING and VILLAGE_ALL
                        // are ignored and no layer is created for them.
                        if (MarkerEnum.VILLAGE_BOUNDARY.name().equals(addressEntity.getKey())) { // 村边界
                            mView.createBoundaryMapLayer(addressEntity);
                        } else if (MarkerEnum.ZONING.name().equals(addressEntity.getKey())) { // 区划
                            mView.createZoningMapLayer(addressEntity);
                        } else if (MarkerEnum.VILLAGE_ALL.name().equals(addressEntity.getKey())) { // 全部地块矢量图层
                            mView.createVillageAllMapLayer(addressEntity);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, FailedNetEntity netEntity) {
                        // This lookup never shows the loading indicator, so on failure only the
                        // message is shown.
                        mView.showMessage(netEntity.getMessage());
                    }
                });
    }

    @Override
    public void queryPolicyCrop() {
        // The indicator shown here is hidden in both callback branches below.
        mView.showLoading();
        mDataSource.queryPolicyCrop(new BaseNetWorkCallBack<BaseNetEntity<PolicyCropEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<PolicyCropEntity> response) {
                mView.hideLoading();
                // The response is unwrapped twice: the envelope's data is a PolicyCropEntity, and
                // that entity's own data is what the view receives.
                mView.showPolicyCrop(response.getData().getData());
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                // The base callback's failure handling runs before the indicator is hidden and the
                // server message is shown.
                super.onFailure(t, netEntity);
                mView.hideLoading();
                mView.showMessage(netEntity.getMessage());
            }
        });
    }

    @Override
    public void uploadStandardInsure(String divisionCode, String measuringAreas, int isTrack, String crop, List<Geometry> geometries) {
        mView.showLoading();
        // The division code, measured areas, track flag, crop and the drawn geometries are handed
        // to the data source in one call, which builds the request.
        mDataSource.uploadStandardInsurance(divisionCode, measuringAreas, isTrack, crop, geometries,
                new BaseNetWorkCallBack<BaseNetEntity<UploadStandardInsureEntity>>() {
                    @Override
                    public void onSuccess(BaseNetEntity<UploadStandardInsureEntity> response) {
                        mView.hideLoading();
                        // The response body is not read. A successful upload simply closes the
                        // screen.
                        mView.finishActivity();
                    }

                    @Override
                    public void onFailure(Throwable t, FailedNetEntity netEntity) {
                        super.onFailure(t, netEntity);
                        mView.hideLoading();
                        mView.showMessage(netEntity.getMessage());
                    }
                });
    }

    @Override
    public void deleteStandardInsure(String id) {
        mView.showLoading();
        mDataSource.deleteStandardInsure(id, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> response) {
                mView.hideLoading();
                // The response body is ignored, and the view is only told that the delete
                // succeeded.
                mView.deleteStandardInsureSuccess();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                super.onFailure(t, netEntity);
                mView.hideLoading();
                mView.showMessage(netEntity.getMessage());
            }
        });
    }

    @Override
    public void getStandardInsureLand(String divisionCode, String crop) {
        mView.showLoading();
        mDataSource.getStandardInsureLand(divisionCode, crop, new BaseNetWorkCallBack<List<StandardInsureLandEntity>>() {
            @Override
            public void onSuccess(List<StandardInsureLandEntity> response) {
                mView.hideLoading();
                // The plot list goes to the view as received, with no filtering.
                mView.showStandardInsureLand(response);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                super.onFailure(t, netEntity);
                mView.hideLoading();
                mView.showMessage(netEntity.getMessage());
            }
        });
    }

    /**
     * Both lifecycle hooks are empty because this presenter holds no subscriptions or listeners of
     * its own.
     */
    @Override
    public void create() {
    }

    @Override
    public void destroy() {
    }
}
