/*
 * Defines the two sides of the survey-task form screen: a View that reads and writes each form
 * field, switches title and button text, shows pick lists and loading or error states, and a
 * Presenter that acts on user input. The presenter reads the fields back through the View's
 * getters to build a SurveyTaskBean, and pushes results in through its setters and show methods.
 * Control runs from a user action on the view into a presenter call, then through a data source.
 * The answer comes back through view callbacks such as gotoActivity, finishActivity,
 * successReceiveTask or the list setters.
 */
package com.lorvevik.picc.survey.createtask;

import android.support.annotation.StringRes;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.survey.createtask.data.bean.SurveyTaskBean;

import java.util.List;

/**
 * Container that lets each side refer to the other as CreateSurveyTaskContract.View and
 * CreateSurveyTaskContract.Presenter, binding the view to this presenter type through BaseView's
 * type parameter.
 */
public interface CreateSurveyTaskContract {

    /**
     * Passive screen side. It has two loading channels: showLoading and hideLoading, inherited
     * from BaseView, wrap submissions and list lookups as a blocking indicator. showLoadingState,
     * showContentState and showErrorState switch the whole page while an existing task is fetched.
     * checkNeedParam must return true to stop a submission. getAddressCode must return 0 when no
     * region has been chosen, because the presenter treats 0 as "no region" and refuses to submit.
     * The two showMessage overloads take either resource ids or a ready string, and server
     * failures use the string form.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 不允许编辑界面
         */
        void disableAllEditView();

        /**
         * 允许编辑界面
         */
        void enableAllEditView();

        /**
         * 获取查勘页面id
         */
        int getSurveyId();

        /**
         * 获取保单号
         */
        String getPolicyNumberText();

        /**
         * 设置保单号
         */
        void setPolicyNumberText(String policyNumberText);

        /**
         * 设置保单号是否可以显示
         */
        void setPolicyNumberVisible(boolean visible);

        /**
         * 设置保单类型
         */
        void setInsuranceTypeText(String insuranceTypeText);

        /**
         * 获取保单类型
         */
        String getInsuranceTypeText();

        /**
         * 设置承保地区
         */
        void setRegionText(String region);

        /**
         * 获取承保区域
         */
        String getRegionText();

        /**
         * 设置报案号码
         */
        void setReportNumberText(String reportNumber);

        /**
         * 获取报案号码
         */
        String getReportNumberText();

        /**
         * 设置被保险人
         *
         * @param insurancePeople 被保险人
         */
        void setInsurancePeople(String insurancePeople);

        /**
         * 获取被保险人
         */
        String getInsurancePeople();

        /**
         * 设置出险日期
         */
        void setRiskDateText(String riskDateText);

        /**
         * 获取出险日期
         */
        String getRiskDateText();

        /**
         * 设置出险原因
         */
        void setCauseDangerText(String causeDangerText);

        /**
         * 获取出险原因
         */
        String getCauseDangerText();

        /**
         * 设置出险人
         */
        void setInformantText(String informantText);

        /**
         * 获取出险人
         */
        String getInformantText();

        /**
         * 设置联系方式
         */
        void setContactInfoText(String contactInfoText);

        /**
         * 获取联系方式
         */
        String getContactInfoText();

        /**
         * 设置舟山职工
         */
        void setStaffMembershipText(String staffMembershipText);

        /**
         * 获取舟山职工
         */
        String getStaffMembershipText();

        /**
         * 设置脱险地点
         */
        void setOutOfDangerAddressText(String address);

        /**
         * 获取脱险地点
         */
        String getOutOfDangerAddressText();

        /**
         * 设置查勘人员姓名
         */
        void setSurveyPeopleText(String surveyPeopleText);

        /**
         * 获取查勘人员姓名
         */
        String getSurveyPeopleText();

        /**
         * 设置详细地址
         */
        void setDetailAddressText(String detailAddressText);

        /**
         * 获取详细地址
         */
        String getDetailAddressText();

        /**
         * 设置当前定位地址
         */
        void setOwnerVillageText(String ownerVillageText);

        /**
         * 设置创建界面标题
         */
        void setCreateTitleText();

        /**
         * 设置开始界面标题
         */
        void setStartTitleText();

        /**
         * 设置继续界面标题
         */
        void setContinueTitleText();

        /**
         * 设置创建任务文字
         */
        void setCreateTaskText();

        /**
         * 设置开始任务文字
         */
        void setStartTaskText();

        /**
         * 设置继续任务文字
         */
        void setContinueTaskText();

        /**
         * 获取地址code
         */
        long getAddressCode();

        /**
         * 设置查勘人员id
         *
         * @param surveyorId 查询id
         */
        void setSurveyorId(int surveyorId);

        /**
         * 获取查勘人员id
         */
        int getSurveyorId();

        /**
         * 设置保险类型列表
         */
        void setInsuranceTypeData(List<CustomSelectTypeEntity> dataList);

        /**
         * 设置出险原因列表
         */
        void selectCauseDangerData(List<CustomSelectTypeEntity> dataList);

        /**
         * 完成查勘
         */
        void finishActivity(boolean isTaskReceive, SurveyTaskBean surveyTaskBean);

        /**
         * 参数检查
         *
         * @return true 任务创建失败
         */
        boolean checkNeedParam();

        /**
         * 展示查勘信息
         *
         * @param bean 查勘bean
         */
        void showSurveyTaskInfo(SurveyTaskBean bean);

        /**
         * 设置定位地址
         *
         * @param bean 地址bean
         */
        void setAddressBean(AddressBean bean);

        /**
         * 成功接收任务
         */
        void successReceiveTask();

        /**
         * 根据用户添加查勘人员
         * @param userList 人员
         */
        void showByUserList(List<CustomSelectTypeEntity> userList);

        /**
         * 显示正在加载
         */
        void showLoadingState();

        /**
         * 显示正常界面
         */
        void showContentState();

        /**
         * 显示错误状态
         */
        void showErrorState();

        /**
         * 显示message
         */
        void showMessage(@StringRes int resId, @StringRes int msgId);

        /**
         * 显示message
         */
        @Override
        void showMessage(String message);

        /**
         * 跳转页面
         * @param surveyTaskBean 查勘
         */
        void gotoActivity(SurveyTaskBean surveyTaskBean);
    }

    /**
     * Mode arguments to initType and clickCrateTask are the presenter's SurveyType constants. The
     * two setSelect methods for a picked entity record both its display name on the view and its
     * id for submission. setSelectRiskDate expects a zero-based month, as a date picker reports
     * it. Each network method answers asynchronously through the View rather than by a return
     * value, so a caller must not read results right after calling it.
     */
    interface Presenter extends BasePresenter {

        /**
         * 根据创建类型初始化界面
         */
        void initType(int type);

        /**
         * 初始化界面数据
         *
         * @param surveyTaskBean 查勘bean
         */
        void initData(SurveyTaskBean surveyTaskBean);

        /**
         * 设置选择的保险类型
         */
        void setSelectInsuranceType(CustomSelectTypeEntity bean);

        /**
         * 设置选择的出险原因
         */
        void setSelectCauseDanger(CustomSelectTypeEntity bean);

        /**
         * 开启查勘
         */
        void clickCrateTask(int type, boolean isTaskReceive);

        /**
         * 设置日期
         */
        void setSelectRiskDate(int year, int monthOfYear, int dayOfMonth);

        /**
         * 新增查勘
         */
        void addSurveyTaskInfo(SurveyTaskBean surveyTaskBean);

        /**
         * 修改查勘
         *
         * @param surveyTaskBean bean
         */
        void updateSurveyTaskInfo(SurveyTaskBean surveyTaskBean, boolean isTaskReceive);

        /**
         * 获取保险类型
         */
        void selectInsuranceType(String category, boolean isSetInfo);

        /**
         * 获取出险原因
         */
        void selectCauseDanger(String category);

        /**
         * 获取查勘单信息
         */
        void getSurveyTaskInfo(int surveyId);

        /**
         * 获取当前地图定位信息
         */
        void setCurrentLocation(double longitude, double latitude);

        /**
         * 接收任务
         * @param surveyId 任务id
         */
        void receiveTask(int surveyId);

        /**
         * 根据用户添加查勘人员
         */
        void findByUserList();

    }
}
