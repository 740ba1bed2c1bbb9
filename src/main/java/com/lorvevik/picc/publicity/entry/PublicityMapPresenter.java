/*
 * Connects the publicity map screen to three data sources: it turns a map location into an
 * address, fetches server layer addresses and picks the matching layer builder, loads a region
 * border and loads the publicity marker list. Each request hands the data source an anonymous
 * callback, and that callback pushes the result or the failure message back into the view. The
 * border, pre-location and marker requests show the loading indicator first and hide it on both
 * success and failure. The presenter holds no state beyond its references, and create and destroy
 * do nothing.
 */
package com.lorvevik.picc.publicity.entry;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.ServerAddressEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressDataSource;
import com.lorvevik.picc.custom.data.serveraddress.ServerAddressRemoteDataSource;
import com.lorvevik.picc.marked.MarkerEnum;
import com.lorvevik.picc.publicity.entry.data.PublicityMapDataSource;
import com.lorvevik.picc.publicity.entry.data.entity.PublicityMarkerEntity;
import com.lorvevik.picc.publicity.filter.data.PublicityFilterEntity;

import java.util.List;

public class PublicityMapPresenter implements PublicityMapContract.Presenter {
    private PublicityMapContract.View mView;
    private PublicityMapDataSource mPublicityMapDataSource;
    private CustomLocateDataSource mCustomLocateDataSource;
    private ServerAddressRemoteDataSource mServerAddress;
    PublicityMapPresenter(PublicityMapContract.View view, PublicityMapDataSource publicityMapDataSource,
                          CustomLocateDataSource customLocateDataSource, ServerAddressRemoteDataSource mServerAddress){
        // The view and the first two data sources must be non-null or construction throws
        // IllegalArgumentException; the server address source is stored as given.
        if(view == null || publicityMapDataSource == null || customLocateDataSource == null){
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mView = view;
        this.mPublicityMapDataSource = publicityMapDataSource;
        this.mCustomLocateDataSource = customLocateDataSource;
        this.mServerAddress = mServerAddress;
        // Registering with the view comes last, so by the time the view can call back into the
        // presenter every field is already assigned.
        view.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void queryAddressByLocate(double doubleX, double doubleY) {
        // On success the view gets the address bean, the short and full names, and a layer keyed
        // by the code as a string plus its level; unlike getPreLocation, no loading indicator is
        // shown.
        mCustomLocateDataSource.queryAddressByLocate(doubleX, doubleY, new CustomLocateDataSource.QueryAddressCallback() {
            @Override
            public void onQueryComplete(AddressBean addressBean) {
                mView.setAddressBean(addressBean);
                mView.setVillageText(addressBean.getShowName(), addressBean.getFullName());
                mView.addLayer(String.valueOf(addressBean.getCode()), addressBean.getLevel());
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void querySeverAddressUrl(String code, String level,String category,String type, String key) {
        // The returned key picks which layer the view builds, for example "TOWN_BOUNDARY" goes to
        // createBoundaryMapLayer; a key that matches none of the listed names leaves the view
        // unchanged.
        mServerAddress.queryServerAddressByLocate(code, level,category,type,key,new ServerAddressDataSource.QueryServerAddressCallback() {
            @Override
            public void onQueryComplete(ServerAddressEntity addressbean) {
                // Calling equals on the constant's name rather than on the key means a null key
                // falls through every branch instead of throwing.
                if(MarkerEnum.TILED.name().equals(addressbean.getKey())){
                    mView.createTiledMapLayer(addressbean);
                }else if(MarkerEnum.ZONING.name().equals(addressbean.getKey())){
                    mView.createZoningMapLayer(addressbean);
                }else if(MarkerEnum.VILLAGE_ALL.name().equals(addressbean.getKey())){
                    mView.createVillageAllMapLayer(addressbean);
                }else if(MarkerEnum.CITY_BOUNDARY.name().equals(addressbean.getKey())
                        ||MarkerEnum.COUNTY_BOUNDARY.name().equals(addressbean.getKey())
                        ||MarkerEnum.TOWN_BOUNDARY.name().equals(addressbean.getKey())
                        ||MarkerEnum.VILLAGE_BOUNDARY.name().equals(addressbean.getKey())){
                    mView.createBoundaryMapLayer(addressbean);
                }
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void getBorder(String code) {
        mView.showLoading();
        mPublicityMapDataSource.getBorderByCode(code, new PublicityMapDataSource.GetBorderCallback() {
            @Override
            public void onComplete(Geometry border) {
                mView.hideLoading();
                // The border must be a Polygon; any other geometry type makes this cast throw
                // ClassCastException.
                mView.showBorder((Polygon) border);
            }

            @Override
            public void onFailed(Throwable throwable, FailedNetEntity failedNetEntity) {
                mView.hideLoading();
                mView.showMessage(failedNetEntity.getMessage());
            }
        });
    }

    @Override
    public void getPreLocation(int level, String code) {
        mView.showLoading();
        // Applies the same view updates as queryAddressByLocate, but hides the loading indicator
        // only after the view has been updated.
        mCustomLocateDataSource.getPreLocation(level, code, new BaseNetWorkCallBack<AddressBean>() {
            @Override
            public void onSuccess(AddressBean result) {
                mView.setAddressBean(result);
                mView.setVillageText(result.getShowName(), result.getFullName());
                mView.addLayer(String.valueOf(result.getCode()), result.getLevel());
                mView.hideLoading();
            }

            @Override
            public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                // The base callback's failure handling runs before the message is shown and the
                // indicator is hidden.
                super.onFailure(throwable, failedNetEntity);
                mView.showMessage(failedNetEntity.getMessage());
                mView.hideLoading();
            }
        });

    }

    @Override
    public void getPublicityMarkerList(PublicityFilterEntity entity, int type) {
        mView.showLoading();
        // The third argument is always an empty string, and both create dates are converted with
        // String.valueOf before the request is made.
        mPublicityMapDataSource.getPublicityMarkerList(entity.getLevel(),entity.getCode(),"",entity.getPeople(),
                String.valueOf(entity.getStartCreateDate()),String.valueOf(entity.getEndCreateDate()),entity.getInsuranceType(),type,
                new BaseNetWorkCallBack<List<PublicityMarkerEntity>>() {
                    @Override
                    public void onSuccess(List<PublicityMarkerEntity> result) {
                        mView.hideLoading();
                        mView.showPublicityMarkerList(result);
                    }

                    @Override
                    public void onFailure(Throwable throwable, FailedNetEntity failedNetEntity) {
                        super.onFailure(throwable, failedNetEntity);
                        mView.hideLoading();
                        mView.showMessage(failedNetEntity.getMessage());
                    }
                });
    }

}
