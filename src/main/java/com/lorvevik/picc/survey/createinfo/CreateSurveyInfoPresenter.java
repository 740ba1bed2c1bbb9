/*
 * Drives a survey loss form screen. It fills the view from a fetched survey record, checks and
 * converts the typed values into a loss entity, and sends that entity either as a plain save or as
 * a save followed by a task report. initData(int, int) must run first, because the mode and task
 * id it stores are read by every later request and by the data callback. Network work goes through
 * the data source, whose callbacks switch the view between loading, content and error states.
 * countTotalLost keeps the loss area field equal to the sum of the four degree fields.
 */
package com.lorvevik.picc.survey.createinfo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.R;
import com.lorvevik.picc.survey.createinfo.data.CreateSurveyInfoDataSource;
import com.lorvevik.picc.survey.createinfo.data.bean.CreateLossEntity;
import com.lorvevik.picc.survey.createinfo.data.bean.CreateLossNetEntity;
import com.lorvevik.picc.survey.createinfo.data.bean.SurveyInfoBean;
import com.lorvevik.picc.survey.info.data.bean.SurveySampleInfoBean;

import java.util.List;

/**
 * 描述：查勘信息详情
 */

public class CreateSurveyInfoPresenter implements CreateSurveyInfoContract.Presenter {
    /**
     * These are the mode values passed to initData. Any other value leaves the title, button and
     * edit state untouched, and no fields are filled when data arrives.
     */
    public static final int TYPE_FILL_IN = 1;
    public static final int TYPE_VIEW = 2;
    private CreateSurveyInfoContract.View mView;
    private CreateSurveyInfoDataSource mDataSource;
    /**
     * mType and mTaskId stay 0 until initData(int, int) runs; 0 matches neither mode and is the id
     * sent to the data source.
     */
    private int mType;
    private int mTaskId;

    CreateSurveyInfoPresenter(@NonNull CreateSurveyInfoContract.View view, @NonNull CreateSurveyInfoDataSource dataSource) {
        if (view == null || dataSource == null) {
            throw new IllegalArgumentException("view and dataSource must not be empty");
        }
        mView = view;
        mDataSource = dataSource;
        // The presenter is handed to the view only after both fields are assigned, so any call the
        // view makes from setPresenter finds them set.
        view.setPresenter(this);
    }

    @Override
    public void initData(int type, int id) {
        mType = type;
        mTaskId = id;
        initType();
    }

    /**
     * Copies each text of the fetched record into the view, with visibleHint true in fill-in mode
     * and false in view mode; a null record leaves the view as it was.
     */
    private void initData(SurveyInfoBean surveyInfoBean, boolean visibleHint) {
        if (surveyInfoBean == null) {
            return;
        }
        mView.setLossRatioText(surveyInfoBean.getLossRatio(), visibleHint);
        mView.setLostAccountsText(surveyInfoBean.getLostAccounts(), visibleHint);
        mView.setLostAmountText(surveyInfoBean.getLostAmount(), visibleHint);
        mView.setLossAreaText(surveyInfoBean.getLossArea(), visibleHint);
        mView.setOutOfProductionText(surveyInfoBean.getOutOfProduction(), visibleHint);
        mView.setSevereLossText(surveyInfoBean.getSevereLoss(), visibleHint);
        mView.setModerateLossText(surveyInfoBean.getModerateLoss(), visibleHint);
        mView.setSlightLossText(surveyInfoBean.getSlightLoss(), visibleHint);
        mView.setNoteText(surveyInfoBean.getNote(), visibleHint);
        // Recomputes the loss area from the four degree fields just set, overwriting the value
        // written from the record above, and always passes visibleHint false.
        countTotalLost();
    }

    private void initType() {
        switch (mType) {
            case TYPE_FILL_IN:
                mView.setFillTitleText();
                mView.setBottomButtonVisible(true);
                break;

            case TYPE_VIEW:
                mView.setViewTitleText();
                mView.setBottomButtonVisible(false);
                // View mode makes the whole form read-only in addition to hiding the submit
                // button.
                mView.disableAllEditView();
                break;

            default:
                break;
        }
    }

    @Override
    public void saveData() {
        // On the save path empty fields are allowed and only the loss ratio is checked, if
        // present; a null result here always follows a message already shown to the user.
        CreateLossEntity createLossEntity = insertNetEntity(mTaskId, false);
        if (createLossEntity == null) {
            return;
        }
        mView.showLoading();
        mDataSource.createLoss(createLossEntity, new BaseNetWorkCallBack<CreateLossNetEntity>() {
            @Override
            public void onSuccess(CreateLossNetEntity response) {
                mView.hideLoading();
                mView.successSave();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                // The base callback runs first, then the loading indicator is cleared and the
                // server message is shown; the other failure handlers follow the same order.
                super.onFailure(t, netEntity);
                mView.hideLoading();
                mView.showMessage(netEntity.getMessage());
            }
        });
    }

    /**
     * Builds the request for the given task id, or returns null to stop the request. With notEmpty
     * true the view's checkNeedParam decides, and a true result aborts. With notEmpty false a
     * non-empty ratio must parse and lie within 0 to 100, so "100" passes while "100.5" or "-1" is
     * rejected.
     */
    @Nullable
    private CreateLossEntity insertNetEntity(int id, boolean notEmpty) {
        if (notEmpty) {
            if (mView.checkNeedParam()) {
                return null;
            }
        } else {
            if (!TextUtils.isEmpty(mView.getLossRatioText())) {
                // A non-numeric ratio is rejected the same way as an out-of-range one.
                double lossRatio;
                try {
                    lossRatio = Double.parseDouble(mView.getLossRatioText());
                } catch (NumberFormatException e) {
                    mView.showMessage(R.string.please_input_right_ratio);
                    return null;
                }
                if (lossRatio > 100 || lossRatio < 0) {
                    mView.showMessage(R.string.please_input_right_ratio);
                    return null;
                }
            }
        }
        // Values are read again from the view through insertParam, where an empty ratio has
        // already become "0".
        SurveyInfoBean surveyInfoBean = insertParam();
        CreateLossEntity createLossEntity = new CreateLossEntity();
        createLossEntity.setTaskId(id);
        try {
            // Each empty field is sent as -1, except the ratio, which insertParam turns into "0".
            // A blank form therefore gives a loss proportion of 0.0 and -1 for the other six
            // numbers. Degrees 0 to 3 take slight, moderate, severe and out-of-production, in that
            // order.
            createLossEntity.setLossProportion(!TextUtils.isEmpty(surveyInfoBean.getLossRatio()) ? Double.parseDouble(
                    surveyInfoBean.getLossRatio()) : -1);
            createLossEntity.setLossFarmerCount(!TextUtils.isEmpty(surveyInfoBean.getLostAccounts()) ? Double.parseDouble(
                    surveyInfoBean.getLostAccounts()) : -1);
            createLossEntity.setLossMoney(!TextUtils.isEmpty(surveyInfoBean.getLostAmount()) ? Double.parseDouble(
                    surveyInfoBean.getLostAmount()) : -1);
            createLossEntity.setLossAreaDegree0(!TextUtils.isEmpty(surveyInfoBean.getSlightLoss()) ? Double.parseDouble(
                    surveyInfoBean.getSlightLoss()) : -1);
            createLossEntity.setLossAreaDegree1(!TextUtils.isEmpty(surveyInfoBean.getModerateLoss()) ? Double.parseDouble
                    (surveyInfoBean.getModerateLoss()) : -1);
            createLossEntity.setLossAreaDegree2(!TextUtils.isEmpty(surveyInfoBean.getSevereLoss()) ? Double.parseDouble(
                    surveyInfoBean.getSevereLoss()) : -1);
            createLossEntity.setLossAreaDegree3(!TextUtils.isEmpty(surveyInfoBean.getOutOfProduction()) ? Double
                    .parseDouble(surveyInfoBean.getOutOfProduction()) : -1);
        } catch (NumberFormatException e) {
            // Any field that fails to parse ends the build, and the parser's own message is shown.
            mView.showMessage(e.getMessage());
            return null;
        }
        createLossEntity.setRemark(surveyInfoBean.getNote());
        return createLossEntity;
    }

    @Override
    public void reportData() {
        // On the report path the view's required-field check replaces the ratio range check. The
        // same save request is sent, and if it succeeds the task is reported.
        CreateLossEntity createLossEntity = insertNetEntity(mTaskId, true);
        if (createLossEntity == null) {
            return;
        }
        mView.showLoading();
        mDataSource.createLoss(createLossEntity, new BaseNetWorkCallBack<CreateLossNetEntity>() {
            @Override
            public void onSuccess(CreateLossNetEntity response) {
                // If the save response is false, the loading indicator is hidden and the task is
                // not reported.
                if (response.isData()) {
                    // The loading indicator stays up here and is cleared by reportSurveyTask's
                    // callbacks.
                    reportSurveyTask(mTaskId);
                } else {
                    mView.hideLoading();
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                super.onFailure(t, netEntity);
                mView.hideLoading();
                mView.showMessage(netEntity.getMessage());
            }
        });
    }

    /**
     * This is the second step of reporting. It hides the loading indicator in every outcome but
     * opens the survey map only when the server reports true.
     */
    private void reportSurveyTask(int id) {
        mDataSource.reportSurveyTask(id, new BaseNetWorkCallBack<CreateLossNetEntity>() {
            @Override
            public void onSuccess(CreateLossNetEntity response) {
                mView.hideLoading();
                if (response.isData()) {
                    mView.goSurveyMapActivity();
                }
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity netEntity) {
                super.onFailure(t, netEntity);
                mView.hideLoading();
                mView.showMessage(netEntity.getMessage());
            }
        });
    }

    /**
     * Takes a snapshot of the form texts into a bean. Only the ratio gets a default, "0" for an
     * empty field; the other fields keep whatever the view returns.
     */
    private SurveyInfoBean insertParam() {
        SurveyInfoBean surveyInfoBean = new SurveyInfoBean();
        if (TextUtils.isEmpty(mView.getLossRatioText())) {
            surveyInfoBean.setLossRatio(String.valueOf(0));
        } else {
            surveyInfoBean.setLossRatio(mView.getLossRatioText());
        }
        surveyInfoBean.setLostAccounts(mView.getLostAccountsText());
        surveyInfoBean.setLostAmount(mView.getLostAmountText());
        surveyInfoBean.setLossArea(mView.getLossAreaText());
        surveyInfoBean.setOutOfProduction(mView.getOutOfProductionText());
        surveyInfoBean.setSevereLoss(mView.getSevereLossText());
        surveyInfoBean.setModerateLoss(mView.getModerateLossText());
        surveyInfoBean.setSlightLoss(mView.getSlightLossText());
        surveyInfoBean.setNote(mView.getNoteText());
        return surveyInfoBean;
    }

    @Override
    public void create() {

    }

    @Override
    public void getSurveyInfoData() {
        mView.showLoadingState();
        mDataSource.getSurveyInfo(mTaskId, new CreateSurveyInfoDataSource.SurveyInfoCallback() {
            @Override
            public void onDataComplete(SurveyInfoBean surveyInfoBean, List<SurveySampleInfoBean> surveySampleInfoBeans) {
                // If mType is still 0 no fields are filled, but the sample list is still refreshed
                // and the content is shown.
                switch (mType) {
                    case TYPE_FILL_IN:
                        initData(surveyInfoBean, true);
                        break;
                    case TYPE_VIEW:
                        initData(surveyInfoBean, false);
                        break;
                    default:
                        break;
                }
                mView.refreshList(surveySampleInfoBeans);
                mView.showContentState();
            }

            @Override
            public void onDataNotAvailable(Throwable t, FailedNetEntity baseNetEntity) {
                mView.showErrorState();
                mView.showMessage(baseNetEntity.getMessage());
            }
        });
    }

    /**
     * Sums the four degree areas, treating empty or non-numeric text as 0, and writes the total
     * into the loss area field. Whole totals drop the ".0", so 1.5 + 2.5 = 4.0 is shown as "4",
     * while 1.25 + 0.5 shows "1.75".
     */
    @Override
    public void countTotalLost() {
        double outOfProduction = stringToDouble(mView.getOutOfProductionText());
        double severe = stringToDouble(mView.getSevereLossText());
        double moderate = stringToDouble(mView.getModerateLossText());
        double slight = stringToDouble(mView.getSlightLossText());
        double total = outOfProduction + severe + moderate + slight;
        if(String.valueOf(total).endsWith(".0")){
            mView.setLossAreaText(String.valueOf((int)total),false);
        }else {
            mView.setLossAreaText(String.valueOf(total),false);
        }
    }

    /**
     * Returns 0 for null as well as for text that cannot be parsed, because the catch takes every
     * exception, including the NullPointerException that parseDouble throws on null.
     */
    private double stringToDouble(String string) {
        try {
            return Double.parseDouble(string);
        } catch (Exception e) {
            return 0;
        }
    }


    @Override
    public void destroy() {

    }
}
