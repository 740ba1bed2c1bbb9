/*
 * Defines the two-way contract between the row camera screen and its presenter. The presenter
 * looks up a place by coordinates and saves a photo record, and the view receives the place or the
 * save result.
 */
package com.lorvevik.picc.farmed.photo.camera;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressBean;

public interface FarmedRowCameraContract {
    interface Presenter extends BasePresenter {
        void queryVillageByPoint(double longitude, double latitude);

        void saveBitmap(int phoneType, String taskId, String fileName);
    }

    interface View extends BaseView<Presenter> {
        void showVillage(AddressBean addressBean);

        void saveBitmapSuccess();
    }
}
