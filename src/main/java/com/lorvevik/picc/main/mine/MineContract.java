/*
 * Defines how the profile screen and its presenter talk. The presenter uploads a portrait file and
 * queries a user's stored data size. The view receives the portrait, messages, the formatted size
 * and the upload flag.
 */
package com.lorvevik.picc.main.mine;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

import java.io.File;

public interface MineContract {
    interface Presenter extends BasePresenter {
        void uploadFile(File file);
        void queryLocalFileSize(int userId);
    }

    interface View extends BaseView<Presenter> {
        void updatePortrait(String portrait);

        void setPortrait(Object url);

        void showPortraitSuccessMessage();

        void showPortraitFailMessage();

        void setFileSize(String size);
        void setIsNeedUpload(boolean isNeedUpload);
    }


}
