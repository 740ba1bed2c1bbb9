/*
 * Drives the screen for editing one survey sample point. After initId sets the task and sample
 * ids, getFarmlandByTaskId loads the task's plots, draws those of this sample and shows their
 * summed area, then either restores saved values (status 15 or above) or loads the growth period
 * choices. fillSampleInfo collects the view's fields, plus the growth period and loss degree held
 * here, into one entity uploaded with the signature file. A chained call then sets the sample
 * state to 15 (save) or 20 (submit). Loading stays visible across the upload and state calls and
 * is hidden by the last callback or by a failure.
 */
package com.lorvevik.picc.survey.edit;

import android.text.TextUtils;

import com.esri.arcgisruntime.geometry.Geometry;
import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.map.GeometryUtil;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.survey.edit.data.EditSurveySamplePointDataSource;
import com.lorvevik.picc.survey.edit.data.entity.FillInLotsInfoEntity;
import com.lorvevik.picc.survey.edit.data.entity.FillInLotsInfoNetEntity;
import com.lorvevik.picc.survey.info.data.SampleInfoDataSource;
import com.lorvevik.picc.survey.info.data.bean.SampleInfoBean;
import com.lorvevik.picc.survey.state.data.UpdateSampleStateDataSource;
import com.lorvevik.picc.survey.state.data.entity.TaskStateEntity;
import com.lorvevik.picc.survey.vectorfamland.data.QueryVectorFarmlandDataSource;
import com.lorvevik.picc.survey.vectorfamland.data.entity.FarmLandVectorEntity;
import com.lorvevik.tool.NumberFormatUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

public class EditSurveySamplePointPresenter implements EditSurveySamplePointContract.Presenter {

    private EditSurveySamplePointContract.View mView;

    private EditSurveySamplePointDataSource mDataSource;

    private UpdateSampleStateDataSource mStateDataSource;

    private QueryVectorFarmlandDataSource mFarmlandDataSource;

    private SampleInfoDataSource mSampleInfoDataSource;

    private String mTaskId;

    private String mSampleId;

    /**
     * Integer.MIN_VALUE means no growth period chosen yet; fillSampleInfo sends whatever is held,
     * so this value goes out as is when nothing was selected or restored.
     */
    private int mGrowthPeriod = Integer.MIN_VALUE;

    /**
     * Index into View.getLossDegree(), with the same sentinel as mGrowthPeriod; showSampleInfo
     * sets it from the saved loss level.
     */
    private int mDefaultLossDegree = Integer.MIN_VALUE;

    EditSurveySamplePointPresenter(EditSurveySamplePointContract.View view,
                                   EditSurveySamplePointDataSource dataSource,
                                   UpdateSampleStateDataSource stateDataSource,
                                   QueryVectorFarmlandDataSource farmlandDataSource,
                                   SampleInfoDataSource sampleInfoDataSource) {
        if (view == null || dataSource == null)
            throw new IllegalArgumentException("view and dataSource must not be empty");

        this.mView = view;
        this.mDataSource = dataSource;
        this.mStateDataSource = stateDataSource;
        this.mFarmlandDataSource = farmlandDataSource;
        this.mSampleInfoDataSource = sampleInfoDataSource;
        // Registers with the view so the view's input handlers can call back into this presenter.
        view.setPresenter(this);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void initId(String taskId, String sampleId) {
        this.mTaskId = taskId;
        this.mSampleId = sampleId;
    }

    @Override
    public void getGrowthPeriodList(String typeId) {
        // Loading is hidden in both callbacks; a failure shows the server message instead of a
        // list.
        mView.showLoading();
        mDataSource.getGrowthPeriod(typeId, new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {

            @Override
            public void onSuccess(List<CustomSelectTypeEntity> result) {
                mView.hideLoading();
                mView.setGrowthPeriodList(result);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity info) {
                super.onFailure(t, info);
                mView.hideLoading();
                mView.showMessage(info.getMessage());
            }
        });
    }

    @Override
    public void setGrowthPeriod(int growthPeriodId) {
        this.mGrowthPeriod = growthPeriodId;
    }

    @Override
    public void setDefaultLossDegree(int position) {
        this.mDefaultLossDegree = position;
    }

    @Override
    public void getFarmlandByTaskId() {
        // Needs mTaskId from initId; the reply holds every plot of the task, and showFarmland
        // keeps only those of this sample.
        mFarmlandDataSource.getFarmLandVector(AppUrlUtils.surveyTaskFindGeojsonByTaskId(),
                mTaskId,
                new BaseNetWorkCallBack<List<FarmLandVectorEntity>>() {
                    @Override
                    public void onSuccess(List<FarmLandVectorEntity> result) {
                        showFarmland(result);
                    }

                    @Override
                    public void onFailure(Throwable t, FailedNetEntity info) {
                        super.onFailure(t, info);
                        mView.showMessage(info.getMessage());
                    }
                });
    }

    private void showFarmland(List<FarmLandVectorEntity> result) {
        double farmlandAreas = 0;
        int execStatus = 0;
        // A plot counts only when its samplePointId, as a string, equals mSampleId; a matching
        // plot with no geometry is skipped entirely, neither drawn nor summed.
        for (FarmLandVectorEntity farmLandEntity : result) {
            if (mSampleId.equals(String.valueOf(farmLandEntity.getSamplePointId()))) {
                Geometry geometry = farmLandEntity.getGeometry();
                if (geometry == null) continue;
                // A nonzero measured area wins; otherwise the area is computed from the geometry.
                // Example: plots measured at 1.5 and at 0 with a geometry area of 2.25 give a
                // total of 3.75 before formatting.
                if (farmLandEntity.getMeasuringArea() != 0) {
                    farmlandAreas += farmLandEntity.getMeasuringArea();
                } else {
                    BigDecimal area = GeometryUtil.getArea(geometry);
                    farmlandAreas += Double.parseDouble(area.toEngineeringString());
                }

                // Called once per matching plot, so each plot of the sample is drawn; execStatus
                // keeps the value of the last matching plot.
                mView.setGeometry(geometry, GeometryUtil.geometry2EnvelopeBuilder(geometry), String.valueOf(farmLandEntity.getMeasuringArea()));
                execStatus = farmLandEntity.getExecStatus();
            }
        }

        // The summed area seeds both measured and lost area; the lost area is replaced later if a
        // saved sample is restored.
        mView.setMeasureAreaText(NumberFormatUtil.pointTwo(farmlandAreas), false);
        mView.setLostAreaText(NumberFormatUtil.pointTwo(farmlandAreas), false);
        if (!TextUtils.isEmpty(farmlandAreas + ""))
            mView.setMeasureAreaEditEditable(false);
        // Status 15 is what a save sets through updateSaveState(15), so a sample saved at least
        // once gets its saved values back; otherwise only the growth period choices are loaded.
        if (execStatus >= 15) { // 执行状态 如果>=15 进行信息回显
            querySampleInfo();
        } else {
            getGrowthPeriodList("rice");
        }
    }

    @Override
    public void fillSampleInfo(boolean isSave) {
        FillInLotsInfoEntity entity = new FillInLotsInfoEntity();
        // Both ids come from initId and must be numeric, since Integer.parseInt throws on other
        // text.
        entity.setTaskId(Integer.parseInt(mTaskId));
        entity.setSamplePointId(Integer.parseInt(mSampleId));
        // A blank lost area is sent as 0. Any other non-numeric text is rejected with a message.
        try {
            if (!TextUtils.isEmpty(mView.getLostAreaText()))
                entity.setLossArea(Double.parseDouble(mView.getLostAreaText()));
            else
                entity.setLossArea(0);
        } catch (NumberFormatException e) {
            mView.showMessage(e.getMessage());
            return;
        }

        entity.setCustomerName(mView.getCustomerNameText());
        entity.setIdentificationNumber(mView.getIdentificationNumber());
        // A blank insure number is sent as 0; showSampleInfo turns 0 back into an empty field.
        if (TextUtils.isEmpty(mView.getInsureNumberText()))
            entity.setInsureNumber(0);
        else
            entity.setInsureNumber(Integer.parseInt(mView.getInsureNumberText()));
        // Growth period and loss degree come from presenter state, not from the view's text, so
        // they stay at Integer.MIN_VALUE unless a selection or a restore set them.
        entity.setGrowthPeriod(mGrowthPeriod);
        entity.setLossDegree(mDefaultLossDegree);
        try {
            // Blank, zero or negative text is sent as 0, e.g. "-3" gives 0 and "12.5" gives 12.5;
            // unparseable text shows the parse message and nothing is sent.
            if (!TextUtils.isEmpty(mView.getMeasureAreaText()) && Double.parseDouble(mView.getMeasureAreaText()) > 0) {
                double area = Double.parseDouble(mView.getMeasureAreaText());
                entity.setMeasuringArea(area);
            } else {
                entity.setMeasuringArea(0);
            }
        } catch (NumberFormatException e) {
            mView.showMessage(e.getMessage());
            return;
        }
        // When the remark is blank it is left unset on the entity.
        if (!TextUtils.isEmpty(mView.getRemarkText()))
            entity.setRemark(mView.getRemarkText());

        // True leads to state 15 and successUpdateSave; false leads to state 20 and goActivity.
        if (isSave) {
            saveSampleInfo(entity);
        } else {
            fillInLotsInfo(entity);
        }
    }

    private void saveSampleInfo(final FillInLotsInfoEntity entity) {
        mView.showLoading();
        // The file is read once so the same file is uploaded and then deleted, on success or
        // failure.
        File signatureFile = mView.getSignatureFile();
        mDataSource.fillInLotsInfo(entity, signatureFile, new BaseNetWorkCallBack<FillInLotsInfoNetEntity>() {
            @Override
            public void onSuccess(FillInLotsInfoNetEntity result) {
                // Loading stays shown here; updateSaveState hides it when the state call finishes.
                updateSaveState(15);

                mView.deleteSignatureFile(signatureFile);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity info) {
                super.onFailure(t, info);
                mView.hideLoading();
                mView.showMessage(info.getMessage());
                mView.deleteSignatureFile(signatureFile);
            }
        });
    }

    private void fillInLotsInfo(FillInLotsInfoEntity entity) {
        mView.showLoading();
        File signatureFile = mView.getSignatureFile();
        mDataSource.fillInLotsInfo(entity, signatureFile, new BaseNetWorkCallBack<FillInLotsInfoNetEntity>() {
            @Override
            public void onSuccess(FillInLotsInfoNetEntity result) {
                // Loading stays shown here; updateSampleState hides it when the state call
                // finishes.
                updateSampleState(20);

                mView.deleteSignatureFile(signatureFile);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity info) {
                super.onFailure(t, info);
                mView.hideLoading();
                mView.showMessage(info.getMessage());
                mView.deleteSignatureFile(signatureFile);
            }
        });
    }

    private void updateSaveState(int state) {
        mStateDataSource.updateSampleState(mTaskId, mSampleId, state, new BaseNetWorkCallBack<TaskStateEntity>() {
            @Override
            public void onSuccess(TaskStateEntity result) {
                // The view is told only when the server reports true in data; loading is hidden
                // either way.
                if (result.isData()) {
                    mView.successUpdateSave();
                }
                mView.hideLoading();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity info) {
                mView.showMessage(info.getMessage());
                mView.hideLoading();
            }
        });
    }

    private void updateSampleState(int state) {
        mStateDataSource.updateSampleState(mTaskId, mSampleId, state, new BaseNetWorkCallBack<TaskStateEntity>() {
            @Override
            public void onSuccess(TaskStateEntity result) {
                // Only a true result moves on to goActivity with the task id; otherwise the screen
                // stays, with loading hidden.
                if (result.isData()) {
                    mView.goActivity(mTaskId);
                }
                mView.hideLoading();
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity info) {
                mView.hideLoading();
                mView.showMessage(info.getMessage());
            }
        });
    }

    private void querySampleInfo() {
        mView.showLoading();
        // Both ids are parsed as integers here, as in fillSampleInfo.
        mSampleInfoDataSource.getSampleInfo(Integer.parseInt(mTaskId), Integer.parseInt(mSampleId), new BaseNetWorkCallBack<SampleInfoBean>() {
            @Override
            public void onSuccess(SampleInfoBean result) {
                mView.hideLoading();
                showSampleInfo(result);
            }

            @Override
            public void onFailure(Throwable t, FailedNetEntity info) {
                super.onFailure(t, info);
                mView.showMessage(info.getMessage());
                mView.hideLoading();
            }
        });
    }

    private void showSampleInfo(SampleInfoBean result) {
        // The saved loss level is an index: "2" selects getLossDegree()[2] as the text and stores
        // 2 in mDefaultLossDegree, so a later send keeps it.
        if (!TextUtils.isEmpty(result.getLossLevel())) {
            String[] strings = mView.getLossDegree();
            setDefaultLossDegree(Integer.parseInt(result.getLossLevel()));
            mView.setLostLevelText(strings[Integer.parseInt(result.getLossLevel())], true);
        }
        // With a saved growth period, both text and id are restored so fillSampleInfo sends the
        // same id; without one, the choices are loaded for the user to pick from.
        if (!TextUtils.isEmpty(result.getGrowthPeriod())) {
            mView.setGrowthPeriodText(result.getGrowthPeriod(), true);
            mGrowthPeriod = result.getGrowthPeriodId();
        } else {
            getGrowthPeriodList("rice");
        }
        if (!TextUtils.isEmpty(result.getSignatureUrl()))
            mView.loadSignature(result.getSignatureUrl());
        mView.setCustomerName(result.getCustomerName(), true);
        // 0 means no insure number, matching what fillSampleInfo sends for a blank field.
        if (result.getInsureNumber() != 0)
            mView.setInsureNumber(String.valueOf(result.getInsureNumber()), true);
        else
            mView.setInsureNumber("", true);
        mView.setIdentificationNumber(result.getIdentificationNumber(), true);
        // This runs after showFarmland, so the saved lost area replaces the farmland total set
        // there, while the measured area stays as computed from the plots.
        mView.setLostAreaText(NumberFormatUtil.pointTwo(result.getLossArea()), true);
        mView.setRemarkText(result.getNote(), true);
    }
}
