/*
 * Contract for deleting one stored photo: the presenter takes the delete request, and the view is
 * told the index that was removed.
 */
package com.lorvevik.picc.farmed.photo.camera;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;

public interface FarmedRowPhotosDetailContract {

    interface View extends BaseView<Presenter> {

        void deleteBitmapSuccess(int index);

    }

    interface Presenter extends BasePresenter {

        void deleteBitmap(int phoneType,String taskId, int position, String fileName);

    }
}
