/*
 * Builds the survey entry screen on AppMapEnterActivity by supplying its fragment factories and
 * the hooks that push mFilterEntity and mAddressBean into the map and list fragments; both
 * fragments are handed the same two objects. The map fragment reports marker clicks through
 * clickMarker, which passes the chosen area on to selectAddress. copyFilter and setFilterArea
 * update the filter, isReset checks its criteria against -1, and onRefresh requeries the list.
 * Clicks on the create and search views start new screens, and every other click goes to the base
 * class.
 */
package com.lorvevik.picc.survey.entry;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppMapEnterActivity;
import com.lorvevik.picc.survey.createtask.CreateSurveyTaskActivity;
import com.lorvevik.picc.survey.createtask.CreateSurveyTaskPresenter;
import com.lorvevik.picc.survey.filter.FilterSurveyFragment;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;
import com.lorvevik.picc.survey.search.SearchSurveyResultActivity;

/**
 * 查勘入口：查勘地图与查勘列表两个 Fragment 在同一容器中隐藏/显示切换，共用一个筛选条件；
 * 侧滑抽屉放筛选，创建任务、提交查勘信息后收到刷新广播时刷新列表。
 */
public class SurveyMapEnterActivity extends AppMapEnterActivity<FilterLocalEntity, SurveyMapFragment, SurveyListFragment>
        implements SurveyMapFragment.MarkerClickListener {

    /**
     * Action string handed to the base class for filter broadcasts; it is matched by value, so
     * senders should use this constant.
     */
    public static final String LOCAL_FILTER_ACTION = "SurveyMapEnterActivity.local_filter_action";
    /**
     * 创建查勘任务、提交查勘信息后发送的刷新广播
     */
    public static final String LOCAL_REFRESH_ACTION = "CheckMapEnterActivity.local_refresh_action";

    /**
     * Gives the base class the layout, the fragment container, the map and list titles, both
     * broadcast actions and a new FilterLocalEntity.
     */
    public SurveyMapEnterActivity() {
        super(R.layout.activity_survey_map_enter, R.id.surveyFragmentLayout, R.string.survey_map,
                R.string.survey_list, LOCAL_FILTER_ACTION, LOCAL_REFRESH_ACTION, new FilterLocalEntity());
    }

    @Override
    protected SurveyMapFragment newMapFragment() {
        SurveyMapFragment fragment = new SurveyMapFragment();
        fragment.setOnMarkerClickListener(this);
        return fragment;
    }

    @Override
    protected SurveyListFragment newListFragment() {
        return new SurveyListFragment();
    }

    @Override
    protected Fragment newFilterFragment() {
        return new FilterSurveyFragment();
    }

    @Override
    protected void setMapFilter(boolean isStart) {
        // Registered again each time a filter is applied, so clickMarker stays wired to whichever
        // map fragment is current.
        mMapFragment.setOnMarkerClickListener(this);
        mMapFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, isStart);
    }

    @Override
    protected void setListFilter(boolean isStart) {
        mListFragment.setFilterLocalEntity(mFilterEntity, mAddressBean, isStart);
    }

    @Override
    protected void setListSelected(boolean isSelect) {
        mListFragment.setSelectFragment(isSelect);
    }

    @Override
    protected void setMapAddress() {
        // mAddressBean must be non-null, since it is dereferenced here several times; its code
        // reaches initTiledServer as text, so a code of 1234 becomes "1234".
        mMapFragment.setAddressBean(mAddressBean);
        mMapFragment.setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
        mMapFragment.initTiledServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
    }

    @Override
    protected void setListAddress() {
        mListFragment.setAddressBean(mAddressBean);
    }

    @Override
    protected void setFilterArea(String code, String level) {
        // Only the area part of the filter changes; the people, type, cause and date criteria keep
        // their values.
        mFilterEntity.setCode(code);
        mFilterEntity.setLevel(level);
    }

    @Override
    protected void copyFilter(FilterLocalEntity filterLocal) {
        // Copies ten values: the three criteria with their display texts and the four dates. Code
        // and level are not copied, so the area already chosen survives a filter change.
        mFilterEntity.setPeople(filterLocal.getPeople());
        mFilterEntity.setPeopleText(filterLocal.getPeopleText());
        mFilterEntity.setInsuranceType(filterLocal.getInsuranceType());
        mFilterEntity.setInsuranceTypeText(filterLocal.getInsuranceTypeText());
        mFilterEntity.setCauseOfDanger(filterLocal.getCauseOfDanger());
        mFilterEntity.setCauseOfDangerText(filterLocal.getCauseOfDangerText());
        mFilterEntity.setStartDate(filterLocal.getStartDate());
        mFilterEntity.setEndDate(filterLocal.getEndDate());
        mFilterEntity.setStartCreateDate(filterLocal.getStartCreateDate());
        mFilterEntity.setEndCreateDate(filterLocal.getEndCreateDate());
    }

    @Override
    protected boolean isReset() {
        // True only when all seven criteria sit at -1: three string ids and four dates; texts,
        // code and level are ignored. Calling "-1".equals keeps a null id from throwing and counts
        // it as not reset. For example, people "-1" with startDate 1000 gives false.
        return "-1".equals(mFilterEntity.getPeople())
                && "-1".equals(mFilterEntity.getInsuranceType())
                && "-1".equals(mFilterEntity.getCauseOfDanger())
                && -1 == mFilterEntity.getStartDate()
                && -1 == mFilterEntity.getEndDate()
                && -1 == mFilterEntity.getStartCreateDate()
                && -1 == mFilterEntity.getEndCreateDate();
    }

    /**
     * 列表已显示过时重新查询数量和列表
     */
    @Override
    protected void onRefresh(Intent intent) {
        // Skips the refresh until the list fragment exists and has a view. The intent's contents
        // are never read, and the map is not refreshed here.
        if (mListFragment != null && mListFragment.getView() != null) {
            setListFilter(false);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_create_task:
                intent.setClass(this, CreateSurveyTaskActivity.class);
                intent.putExtra(CreateSurveyTaskActivity.TYPE, CreateSurveyTaskPresenter.TYPE_CREATE);
                intent.putExtra("address", mAddressBean);
                startActivity(intent);
                break;
            case R.id.searchImageView:
                intent.setClass(this, SearchSurveyResultActivity.class);
                startActivity(intent);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 地图切换地区时同步地址与筛选条件的地区码、级别
     */
    @Override
    public void clickMarker(AddressBean addressBean) {
        selectAddress(addressBean);
    }
}
