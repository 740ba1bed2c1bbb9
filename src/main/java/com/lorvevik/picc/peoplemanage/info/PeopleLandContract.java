/*
 * MVP contract for the land tab. The presenter queries land information for a person id, and the
 * view receives the whole land entity to display.
 */
package com.lorvevik.picc.peoplemanage.info;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.peoplemanage.info.data.entity.PeopleLandInfoEntity;

public interface PeopleLandContract {

    interface Presenter extends BasePresenter{

        void queryPeopleLandInfo(int id);
    }

    interface View extends BaseView<Presenter>{

        void showPeopleLandInfo(PeopleLandInfoEntity data);

    }
}
