/*
 * Pairs the camera screen with a presenter that looks up a village from a longitude and latitude
 * and hands the resulting address back to the view for display.
 */
package com.lorvevik.picc.shot.camera;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressBean;

/**
 * M-寻找数据
 * V-显示结果
 * P-寻找或显示结果
 */
public interface RowCameraContract {

    interface View extends BaseView<Presenter> {

        /**
         * 显示村庄
         */
        void showVillage(AddressBean addressBean);

    }

    interface Presenter extends BasePresenter {

        /**
         * 查询村庄
         *
         * @param lon
         * @param lat
         */
        void queryVillageByPoint(double lon, double lat);
    }
}
