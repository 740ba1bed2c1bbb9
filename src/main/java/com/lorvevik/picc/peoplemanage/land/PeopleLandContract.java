package com.lorvevik.picc.peoplemanage.land;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.peoplemanage.land.data.entity.LandInfoEntity;

import java.util.List;

/**
 * 填写农户各地块的田亩面积并保存
 */
public interface PeopleLandContract {

    interface View extends BaseView<Presenter> {
        /**
         * 保存成功
         */
        void saveLandAreaSuccess();
    }

    /**
     * The view validates every area before calling. No checks are made here.
     */
    interface Presenter extends BasePresenter {
        /**
         * @param id            农户 id
         * @param measuringArea 测量面积合计
         * @param landArea      田亩面积
         * @param plots         各地块的面积
         */
        void saveLandArea(int id, double measuringArea, double landArea, List<LandInfoEntity> plots);
    }
}
