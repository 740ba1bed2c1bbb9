/*
 * Pairs the view and presenter of the offline photo screen. The presenter selects tabs, counts
 * offline data, resolves selections and deletes pictures, and the view receives the results as
 * count texts, action visibilities and a refreshed entity list.
 */
package com.lorvevik.picc.main.offline;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;

import java.util.List;

public interface OfflinePhotoDataContract {
    interface View extends BaseView<OfflinePhotoDataContract.Presenter> {
        void setDeleteMissingInfoVisibility(boolean visibility);
        void setClearAlreadyUploadVisibility(boolean visibility);
        void setUploadMissingInfoVisibility(boolean visibility);
        void setUploadNotUploadVisibility(boolean visibility);
        void setTotalCountText(String s);
        void setMissingInfo(String s);
        void setAlreadyUpload(String s);
        void setNotUpload(String s);
        void refreshData(List<UploadFileEntity> entityList);
    }

    interface Presenter extends BasePresenter {
        void selectTab(int position);
        /**
         * Resolves integer indexes into entities rather than taking the entities themselves.
         */
        List<UploadFileEntity> getSelectList(List<Integer> selectIndexList);
        List<UploadFileEntity> getListData();
        /**
         * position is the tab selected once the sizes are counted.
         */
        void queryOfflineDataSize(int position);
        void deletePicList(List<UploadFileEntity> entityList, int position);
    }
}
