/*
 * MVP contract for the person detail page. The presenter loads one record by id. The view receives
 * each field as a display-ready string or image path, plus the list of photos used for full-screen
 * viewing.
 */
package com.lorvevik.picc.peoplemanage.info;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;

import java.util.List;

public interface PeopleInfoContract {

    interface Presenter extends BasePresenter{

        /**
         * The id is the one the hosting activity put into the fragment's arguments.
         */
        void getPeopleInfoWithId(int id);
    }

    interface View extends BaseView<Presenter>{

        void setPeopleName(String value);

        void setCardId(String value);

        void setCardIdTerm(String value);

        void setCardIdStartTerm(String value);

        void setBankName(String value);

        void setBankCardNumber(String value);

        void setContactInfo(String value);

        void setLandArea(String value);

        void setLocationAddress(String value);

        void setDetailedAddress(String value);

        /**
         * Image setters take a path or URL; the fragment ignores empty values and keeps whatever
         * the view already shows.
         */
        void setFrontPic(String path);

        void setBackPic(String path);

        void setBankFrontPic(String path);

        void setBankBackPic(String path);

        void setSignature(String path);

        /**
         * The list holds the ID front, ID back, bank front and bank back photos in that order,
         * skipping any with an empty path.
         */
        void setDetailAdapterBeanList(List<ShotPhotosDetailAdapterBean> detailAdapterBeanList);

    }
}
