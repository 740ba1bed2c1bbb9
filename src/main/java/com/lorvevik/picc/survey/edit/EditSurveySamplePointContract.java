/*
 * Defines the two sides of the sample-point edit screen: the View fills and reads the form fields
 * and shows plot geometry and a signature, while the Presenter loads growth periods and farmland,
 * keeps the chosen growth period and loss degree, and sends the form. The presenter reads the form
 * back through the View getters at send time, so the View must keep those fields current.
 */
package com.lorvevik.picc.survey.edit;

import com.esri.arcgisruntime.geometry.EnvelopeBuilder;
import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;

import java.io.File;
import java.util.List;

public interface EditSurveySamplePointContract {

    /**
     * Setters with an isEdit flag get false from the presenter for areas derived from farmland and
     * true for values restored from a saved sample.
     */
    interface View extends BaseView<Presenter> {

        void setGrowthPeriodList(List<CustomSelectTypeEntity> list);

        void setCustomerName(String customerName, boolean isEdit);

        void setInsureNumber(String InsureNumber, boolean isEdit);

        void setIdentificationNumber(String identificationNumber, boolean isEdit);

        void deleteSignatureFile(File file);

        void setMeasureAreaText(String measureAreaText, boolean isEdit);

        void setGrowthPeriodText(String growthPeriodText, boolean isEdit);

        void setLostAreaText(String lostAreaText, boolean isEdit);

        void setLostLevelText(String lostLevel, boolean isEdit);

        void setRemarkText(String remark, boolean isEdit);

        void setGeometry(Geometry geometry, EnvelopeBuilder envelopeBuilder, String area);

        void setMeasureAreaEditEditable(boolean editable);

        void showMessage(int resId, int position);

        File getSignatureFile();

        void goActivity(String taskId);

        void loadSignature(String signaturePic);

        String getGrowthPeriodText();

        String getLostLevelText();

        String getRemarkText();

        String getLostAreaText();

        String getMeasureAreaText();

        /**
         * The presenter indexes this array by the saved loss level, so its order must match the
         * level numbers the server stores.
         */
        String[] getLossDegree();

        String getIdentificationNumber();

        String getInsureNumberText();

        String getCustomerNameText();

        void successUpdateSave();
    }

    interface Presenter extends BasePresenter {

        /**
         * Must be called before getFarmlandByTaskId or fillSampleInfo, which both read these ids;
         * they are later parsed as integers.
         */
        void initId(String taskId, String sampleId);

        void getGrowthPeriodList(String typeId);

        void setGrowthPeriod(int growthPeriodId);

        void getFarmlandByTaskId();

        void setDefaultLossDegree(int position);

        void fillSampleInfo(boolean isSave);
    }
}
