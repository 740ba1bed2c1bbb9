/*
 * Runs the survey-task form: it sets titles per mode, fills fields from an existing task and
 * remembers the picked insurance type, cause and risk date. On submit it gathers every field into
 * a new SurveyTaskBean to add or update on the server. It draws on three data sources: the task
 * source for add, update, fetch and receive; the insurance-type source for the type, cause and
 * surveyor lists; and the locate source for turning coordinates into an address. Each network call
 * shows a loading indicator first and clears or replaces it in both its success and failure
 * callbacks.
 */
package com.lorvevik.picc.survey.createtask;

import android.support.annotation.IntDef;

import com.lorvevik.common.source.network.callback.BaseNetWorkCallBack;
import com.lorvevik.common.source.network.entity.BaseNetEntity;
import com.lorvevik.common.source.network.entity.FailedNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.data.locate.CustomLocateDataSource;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.insurancetype.data.SelectInsuranceTypeDataSource;
import com.lorvevik.picc.survey.createtask.data.CreateSurveyTaskDataSource;
import com.lorvevik.picc.survey.createtask.data.bean.AddSurveyTaskEntity;
import com.lorvevik.picc.survey.createtask.data.bean.SurveyTaskBean;
import com.lorvevik.tool.log.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.List;

public class CreateSurveyTaskPresenter implements CreateSurveyTaskContract.Presenter {

    /**
     * 创建
     */
    public static final int TYPE_CREATE = 1;

    /**
     * 开始查勘
     */
    public static final int TYPE_START = 2;

    /**
     * 查勘中
     */
    public static final int TYPE_CONTINUE = 3;

    /**
     * 编辑
     */
    public static final int TYPE_EDIT = 4;

    /**
     * Source retention means only lint checks these values; at run time any int can arrive, and
     * unknown values fall to each switch's default branch and do nothing.
     */
    @IntDef(value = {TYPE_CREATE, TYPE_START, TYPE_CONTINUE, TYPE_EDIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SurveyType {
    }

    /**
     * The screen this presenter drives; every callback below reports through it.
     */
    private CreateSurveyTaskContract.View mView;

    private CreateSurveyTaskDataSource mDataSource;

    private SelectInsuranceTypeDataSource mInsuranceDataSource;

    /**
     * Held as the concrete remote type, used only by setCurrentLocation.
     */
    private CustomLocateRemoteDataSource mLocateRemoteDataSource;

    /**
     * 保险类型id
     */
    private int mInsuranceTypeId;

    /**
     * 出险原因id
     */
    private int mCauseDangerId;

    /**
     * 出险日期
     */
    private String mRiskDate;

    /**
     * 时间戳
     */
    private int mTimeStamp;

    CreateSurveyTaskPresenter(CreateSurveyTaskContract.View view,
                              CreateSurveyTaskDataSource dataSource,
                              SelectInsuranceTypeDataSource insuranceTypeDataSource,
                              CustomLocateRemoteDataSource locateRemoteDataSource) {
        mView = view;
        mDataSource = dataSource;
        mInsuranceDataSource = insuranceTypeDataSource;
        mLocateRemoteDataSource = locateRemoteDataSource;
        // Registers this presenter with the view, so the view can call back as soon as
        // construction ends.
        view.setPresenter(this);
    }

    @Override
    public void initType(@SurveyType int type) {
        // TYPE_EDIT reaches the default branch here, so edit mode keeps whatever title and button
        // text the view starts with.
        switch (type) {
            case TYPE_CREATE:
                mView.setCreateTitleText();
                mView.setCreateTaskText();
                break;
            case TYPE_START:
                mView.setStartTitleText();
                mView.setStartTaskText();
                break;
            case TYPE_CONTINUE:
                mView.setContinueTitleText();
                mView.setContinueTaskText();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(SurveyTaskBean surveyTaskBean) {
        if (surveyTaskBean == null) {
            return;
        }
        // Only display text and the surveyor id are pushed; the selected type and cause ids and
        // the risk date fields stay as they were.
        mView.setPolicyNumberText(surveyTaskBean.getPolicyNumber());
        mView.setInsuranceTypeText(surveyTaskBean.getInsuranceType());
        mView.setRegionText(surveyTaskBean.getRegion());
        mView.setReportNumberText(surveyTaskBean.getReportNumber());
        mView.setRiskDateText(surveyTaskBean.getRiskDate());
        mView.setCauseDangerText(surveyTaskBean.getCauseDanger());
        mView.setInformantText(surveyTaskBean.getInformant());
        mView.setContactInfoText(surveyTaskBean.getContactInfo());
        mView.setStaffMembershipText(surveyTaskBean.getStaffMembership());
        mView.setOutOfDangerAddressText(surveyTaskBean.getOutOfDangerAddress());
        mView.setDetailAddressText(surveyTaskBean.getDetailAddress());
        mView.setSurveyPeopleText(surveyTaskBean.getSurveyPeople());
        mView.setSurveyorId(surveyTaskBean.getSurveyorId());
    }

    @Override
    public void setSelectInsuranceType(CustomSelectTypeEntity bean) {
        // Keeping the name on the view and the id here lets insertParam send both together.
        mView.setInsuranceTypeText(bean.getName());
        mInsuranceTypeId = bean.getId();
    }

    @Override
    public void setSelectCauseDanger(CustomSelectTypeEntity bean) {
        mView.setCauseDangerText(bean.getName());
        mCauseDangerId = bean.getId();
    }

    @Override
    public void clickCrateTask(@SurveyType int type, boolean isTaskReceive) {
        // CREATE and EDIT share createTask, which checks input and then branches on type again to
        // add or update.
        switch (type) {
            case TYPE_CREATE:
                createTask(type, isTaskReceive);
                break;
            case TYPE_START:
                startTask();
                break;
            case TYPE_CONTINUE:
                continueTask();
                break;
            case TYPE_EDIT:
                createTask(type, isTaskReceive);
                break;
            default:
                break;
        }
    }

    private void createTask(@SurveyType int type, boolean isTaskReceive) {
        // A true result from the view means a required field is missing, so nothing is sent.
        if (mView.checkNeedParam()) {
            return;
        }
        // An address code of 0 means no region was chosen, and the submission stops with a
        // message.
        if (mView.getAddressCode() == 0) {
            mView.showMessage("区域code为空，请重新选择地区");
            return;
        }
        SurveyTaskBean surveyTaskBean = insertParam();
        switch (type) {
            case TYPE_CREATE:
                addSurveyTaskInfo(surveyTaskBean);
                break;
            case TYPE_EDIT:
                updateSurveyTaskInfo(surveyTaskBean, isTaskReceive);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh bean on every submit: text fields come from the view, the date, timestamp and
     * selected ids come from presenter fields, and the id is the view's survey id. On add, that id
     * is replaced with the server's value.
     */
    private SurveyTaskBean insertParam() {
        SurveyTaskBean surveyTaskBean = new SurveyTaskBean();
        surveyTaskBean.setPolicyNumber(mView.getPolicyNumberText());
        surveyTaskBean.setInsuranceType(mView.getInsuranceTypeText());
        surveyTaskBean.setRegion(mView.getRegionText());
        surveyTaskBean.setReportNumber(mView.getReportNumberText());
        surveyTaskBean.setRiskDate(mRiskDate);
        surveyTaskBean.setRiskDateStamp(mTimeStamp);
        surveyTaskBean.setCauseDanger(mView.getCauseDangerText());
        surveyTaskBean.setInformant(mView.getInformantText());
        surveyTaskBean.setContactInfo(mView.getContactInfoText());
        surveyTaskBean.setStaffMembership(mView.getStaffMembershipText());
        surveyTaskBean.setOutOfDangerAddress(mView.getOutOfDangerAddressText());
        surveyTaskBean.setDetailAddress(mView.getDetailAddressText());
        surveyTaskBean.setSurveyPeople(mView.getSurveyPeopleText());
        surveyTaskBean.setCode(mView.getAddressCode());
        surveyTaskBean.setCustomerName(mView.getInsurancePeople());
        surveyTaskBean.setSurveyorId(mView.getSurveyorId());
        surveyTaskBean.setId(mView.getSurveyId());
        surveyTaskBean.setInsuranceTypeId(mInsuranceTypeId);
        surveyTaskBean.setCauseDangerId(mCauseDangerId);
        return surveyTaskBean;
    }

    /**
     * 开始查勘
     */
    private void startTask() {

    }

    private void continueTask() {

    }

    @Override
    public void setSelectRiskDate(int year, int monthOfYear, int dayOfMonth) {
        // 月份从0开始，显示时需要加1
        mRiskDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        // Calendar.getInstance uses the device's default time zone, so the timestamp is local
        // midnight, not UTC midnight.
        Calendar calendar = Calendar.getInstance();
        // set leaves the millisecond field at the current instant's value, but dividing by 1000
        // below drops it, so the seconds come out exact.
        calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
        mTimeStamp = (int) (calendar.getTime().getTime() / 1000);
        mView.setRiskDateText(mRiskDate);
    }

    @Override
    public void addSurveyTaskInfo(final SurveyTaskBean surveyTaskBean) {
        mView.showLoading();
        mDataSource.addSurveyTaskInfo(surveyTaskBean, new BaseNetWorkCallBack<AddSurveyTaskEntity>() {
            @Override
            public void onSuccess(AddSurveyTaskEntity result) {
                mView.hideLoading();
                // The same bean built by insertParam gets the server-assigned id before the view
                // moves on with it.
                surveyTaskBean.setId(result.getDataX());
                mView.gotoActivity(surveyTaskBean);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                // The base callback runs before the view is updated.
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void updateSurveyTaskInfo(final SurveyTaskBean surveyTaskBean, final boolean isTaskReceive) {
        mView.showLoading();
        mDataSource.updateSurveyTaskInfo(surveyTaskBean, new BaseNetWorkCallBack<AddSurveyTaskEntity>() {
            @Override
            public void onSuccess(AddSurveyTaskEntity result) {
                mView.hideLoading();
                // isTaskReceive is passed through unchanged so the view can decide how to close.
                mView.finishActivity(isTaskReceive, surveyTaskBean);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void selectInsuranceType(String category, final boolean isSetInfo) {
        mView.showLoading();
        mInsuranceDataSource.selectInsuranceType(category, new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {
            @Override
            public void onSuccess(List<CustomSelectTypeEntity> result) {
                // true hands the whole list to the view for the user to pick. false selects the
                // first entry whose name starts with the fixed prefix, through
                // setSelectInsuranceType so both text and id are set. If none matches, nothing is
                // selected.
                if (isSetInfo) {
                    mView.setInsuranceTypeData(result);
                } else {
                    for (CustomSelectTypeEntity bean : result) {
                        if (bean.getName().startsWith("HU3")) {
                            setSelectInsuranceType(bean);
                            break;
                        }
                    }
                }
                // Runs after either branch, so the indicator clears whether the list was shown or
                // searched.
                mView.hideLoading();
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.showMessage(entity.getMessage());
                mView.hideLoading();
            }
        });
    }

    @Override
    public void selectCauseDanger(String category) {
        mView.showLoading();
        // Causes come from the same insurance-type query, told apart only by category, and the
        // list is handed to the view to pick from.
        mInsuranceDataSource.selectInsuranceType(category, new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {
            @Override
            public void onSuccess(List<CustomSelectTypeEntity> result) {
                mView.selectCauseDangerData(result);
                mView.hideLoading();
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.showMessage(entity.getMessage());
                mView.hideLoading();
            }
        });
    }

    @Override
    public void getSurveyTaskInfo(int surveyId) {
        // Uses the page-level states instead of the blocking indicator, so a failed fetch leaves
        // the page in its error state rather than an empty form.
        mView.showLoadingState();
        mDataSource.getSurveyTaskInfo(surveyId, new BaseNetWorkCallBack<SurveyTaskBean>() {
            @Override
            public void onSuccess(SurveyTaskBean result) {
                mView.showSurveyTaskInfo(result);
                mView.showContentState();
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.showMessage(entity.getMessage());
                mView.showErrorState();
            }
        });
    }

    @Override
    public void setCurrentLocation(final double longitude, final double latitude) {
        // No loading indicator is shown for this lookup.
        mLocateRemoteDataSource.queryAddressByLocate(longitude, latitude,
                new CustomLocateDataSource.QueryAddressCallback() {
                    @Override
                    public void onQueryComplete(AddressBean bean) {
                        // Joins province, city, district, town and village with single spaces. A
                        // null part appears as the text "null", following Java string
                        // concatenation.
                        String address = bean.getProvince() + " " + bean.getCity() + " " + bean.getDistrict()
                                + " " + bean.getTown() + " " + bean.getVillage();
                        // The same text fills both the current-location line and the out-of-danger
                        // address. The bean itself also goes to the view for later use.
                        mView.setOwnerVillageText(address);
                        mView.setOutOfDangerAddressText(address);
                        mView.setAddressBean(bean);
                    }

                    @Override
                    public void onFailure(Throwable error, FailedNetEntity entity) {
                        // Unlike the other callbacks, this one does not call the base failure
                        // handler; it logs the stack trace under a fixed tag instead.
                        LogUtil.error("EditCheckSample", LogUtil.getStackTrace(error));
                        mView.showMessage(entity.getMessage());
                    }
                });
    }

    @Override
    public void receiveTask(int surveyId) {
        mView.showLoading();
        mDataSource.receiveTask(surveyId, new BaseNetWorkCallBack<BaseNetEntity<BaseNetEntity>>() {
            @Override
            public void onSuccess(BaseNetEntity<BaseNetEntity> result) {
                mView.hideLoading();
                // The view gets no data here, only the signal that the task was accepted.
                mView.successReceiveTask();
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.hideLoading();
                mView.showMessage(entity.getMessage());
            }
        });
    }

    @Override
    public void findByUserList() {
        mView.showLoading();
        mInsuranceDataSource.findByUserList(new BaseNetWorkCallBack<List<CustomSelectTypeEntity>>() {
            @Override
            public void onSuccess(List<CustomSelectTypeEntity> result) {
                mView.hideLoading();
                // The list feeds the view's surveyor picker; clearing the indicator first keeps it
                // from covering the list.
                mView.showByUserList(result);
            }

            @Override
            public void onFailure(Throwable error, FailedNetEntity entity) {
                super.onFailure(error, entity);
                mView.showMessage(entity.getMessage());
                mView.hideLoading();
            }
        });
    }

    /**
     * No setup is done here; the constructor already wires the view and data sources.
     */
    @Override
    public void create() {

    }

    /**
     * Releases nothing: mView and the data sources stay referenced, and callbacks still pending
     * will call into the view.
     */
    @Override
    public void destroy() {

    }
}
