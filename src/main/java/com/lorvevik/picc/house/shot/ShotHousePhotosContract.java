/*
 * Pairs the house-photo screen with its presenter. The presenter loads a task's pictures and saves
 * or uploads a key-to-File map, and the view receives either the loaded categories or a completion
 * call whose flag says whether the save was local.
 */
package com.lorvevik.picc.house.shot;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface ShotHousePhotosContract {

    interface View extends BaseView<Presenter> {
        void gotoActivity(boolean isSaveLocal);
        void getPicList(List<ShotPhotosAdapterBean> list);
    }

    interface Presenter extends BasePresenter {
        void saveImage(Map<String, File> strAndFileMap, HouseTaskInfoEntity houseTaskInfoEntity, String id, boolean isLocal);
        void getPicById(boolean isShowCamera, int id, HouseTaskInfoEntity mHouseTaskInfoEntity);
    }
}
