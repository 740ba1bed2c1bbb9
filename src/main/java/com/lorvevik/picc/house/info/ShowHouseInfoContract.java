/*
 * Pairs the house-info screen with its presenter: the view displays one loaded task, and the
 * presenter loads it by id.
 */
package com.lorvevik.picc.house.info;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.house.create.data.entity.HouseTaskInfoEntity;

public interface ShowHouseInfoContract {

    interface View extends BaseView<Presenter>{

        void showHouseTaskInfo(HouseTaskInfoEntity entity);
    }

    interface Presenter extends BasePresenter{
        void getHouseTaskInfo(int taskId);
    }
}
