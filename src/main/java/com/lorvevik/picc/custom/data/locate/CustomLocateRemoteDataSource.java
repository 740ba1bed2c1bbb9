/*
 * Implements the address lookups as HTTP GET requests: each method builds a query map, sends it
 * through AppNetWork, and in the success handler copies the returned location fields into a new
 * AddressBean before handing it to the caller's callback. The coordinate lookup names the place by
 * its village and joins all five levels into a space-separated full name, while the level-and-code
 * lookup picks the display name and full-name prefix from the returned level. Failures go to the
 * base callback first and are then forwarded, with the coordinate lookup replacing messages for
 * two known codes.
 */
package com.lorvevik.picc.custom.data.locate;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.LocationNetEntity;
import com.lorvevik.picc.network.AppNetWork;
import com.lorvevik.picc.network.AppUrlUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomLocateRemoteDataSource implements CustomLocateDataSource {

    @Override
    public void queryAddressByLocate(double longitude, double latitude, final QueryAddressCallback callback) {
        // Checked up front because the callback is only used later inside the async handlers;
        // failing here gives an immediate error instead of a NullPointerException when the
        // response arrives.
        if (callback == null) {
            throw new IllegalArgumentException("Parameters can not be empty");
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        AppNetWork.get(AppUrlUtils.findByLonLat(), map, new BaseNetWorkCallBack<BaseNetEntity<LocationNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<LocationNetEntity> result) {
                // Assumes the wrapper, its data and the inner DataBean are all non-null; a missing
                // level throws inside onSuccess and the callback is never reached.
                LocationNetEntity.DataBean data = result.getData().getData();
                AddressBean bean = new AddressBean();
                bean.setProvince(data.getProvinceName());
                bean.setCity(data.getCityName());
                bean.setDistrict(data.getCountyName());
                bean.setTown(data.getTownName());
                bean.setVillage(data.getVillageName());
                // For a coordinate lookup the display name is the village name, whatever level the
                // server returns.
                bean.setShowName(data.getVillageName());
                bean.setLevel(data.getLevel());
                // The code is converted with Long.valueOf; if it arrives as text, non-numeric text
                // throws NumberFormatException inside this handler.
                bean.setCode(Long.valueOf(data.getCodeX()));
                bean.setExtentXMin(data.getExtentXMin());
                bean.setExtentXMax(data.getExtentXMax());
                bean.setExtentYMin(data.getExtentYMin());
                bean.setExtentYMax(data.getExtentYMax());
                // Parts are joined with single spaces and null parts become the text "null", e.g.
                // only province P and city C known gives "P C null null null".
                bean.setFullName(
                        data.getProvinceName() + " " +
                                data.getCityName() + " " +
                                data.getCountyName() + " " +
                                data.getTownName() + " " +
                                data.getVillageName());
                callback.onQueryComplete(bean);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity entity) {
                // The base handler runs first, then the message is adjusted so the caller sees the
                // replaced text.
                super.onFailure(t, entity);
                // Only codes 50000 and 400 get a new message, 400 saying the position lies outside
                // Guangdong's administrative area; every other code passes through unchanged.
                // entity must be non-null here.
                if (entity.getCode() == 50000) {
                    entity.setMessage("服务器错误");
                } else if (entity.getCode() == 400) {
                    entity.setMessage("当前位置不在广东省的行政区范围内");
                }
                callback.onFailure(t, entity);
            }
        });
    }

    @Override
    public void getPreLocation(int level, String code, final BaseNetWorkCallBack<AddressBean> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("level", level);
        map.put("code", code);
        AppNetWork.get(AppUrlUtils.getPreLocationUrl(), map, new BaseNetWorkCallBack<BaseNetEntity<LocationNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<LocationNetEntity> result) {
                LocationNetEntity.DataBean data = result.getData().getData();
                AddressBean bean = new AddressBean();
                bean.setProvince(data.getProvinceName());
                bean.setCity(data.getCityName());
                bean.setDistrict(data.getCountyName());
                bean.setTown(data.getTownName());
                bean.setVillage(data.getVillageName());
                bean.setLevel(data.getLevel());
                bean.setLevel(data.getLevel());
                bean.setCode(Long.valueOf(data.getCodeX()));
                bean.setExtentXMin(data.getExtentXMin());
                bean.setExtentXMax(data.getExtentXMax());
                bean.setExtentYMin(data.getExtentYMin());
                bean.setExtentYMax(data.getExtentYMax());
                // Both names start empty, so a level outside 0 to 4 falls to the default branch
                // and leaves them empty.
                String showName = "", fullName = "";
                // The level picks the display name and which higher parts form the full-name
                // prefix, concatenated with no separator; e.g. level 2 gives fullName = province +
                // city and showName = county, while level 0 gives an empty prefix and the province
                // as showName.
                switch (data.getLevel()) {
                    case 0:
                        fullName = "";
                        showName = data.getProvinceName();
                        break;
                    case 1:
                        fullName = data.getProvinceName();
                        showName = data.getCityName();
                        break;
                    case 2:
                        fullName = data.getProvinceName() + data.getCityName();
                        showName = data.getCountyName();
                        break;
                    case 3:
                        fullName = data.getProvinceName() + data.getCityName() + data.getCountyName();
                        showName = data.getTownName();
                        break;
                    case 4:
                        fullName = data.getProvinceName() + data.getCityName() + data.getCountyName() + data.getTownName();
                        showName = data.getVillageName();
                        break;
                    default:
                        break;
                }
                bean.setShowName(showName);
                bean.setFullName(fullName);
                // callBack is not checked up front, so it must be non-null by the time a response
                // arrives.
                callBack.onSuccess(bean);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity entity) {
                super.onFailure(t, entity);
                // Unlike the coordinate lookup, the failure entity is forwarded with its message
                // unchanged.
                callBack.onFailure(t, entity);
            }
        });
    }

}
