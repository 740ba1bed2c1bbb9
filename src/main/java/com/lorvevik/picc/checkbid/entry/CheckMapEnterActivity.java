/*
 * Hosts the check-bid map and list fragments built by the shared base activity, and supplies the
 * parts specific to check bidding: which fragments to build, how the shared filter and address
 * reach each one, and when the filter counts as cleared. Selecting an area, either from the map or
 * from the address flow, goes through selectAddress, and the base then calls the setMap and
 * setList hooks. Buttons open task creation or search, and any other id is passed back to the base
 * class's click handling.
 */
package com.lorvevik.picc.checkbid.entry;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppMapEnterActivity;
import com.lorvevik.picc.checkbid.create.CreateBidTaskActivity;
import com.lorvevik.picc.checkbid.filter.FilterCheckFragment;
import com.lorvevik.picc.checkbid.search.SearchCheckBidActivity;
import com.lorvevik.picc.survey.filter.data.FilterLocalEntity;

/**
 * 验标入口：验标地图与验标列表两个 Fragment 在同一容器中隐藏/显示切换，共用一个筛选条件；
 * 侧滑抽屉放筛选，创建或执行任务后收到刷新广播时刷新列表。
 */
public class CheckMapEnterActivity extends AppMapEnterActivity<FilterLocalEntity, CheckMapFragment, CheckListFragment>
        implements CheckMapFragment.MarkerClickListener {

    /**
     * Broadcast action used for filter changes; the string must match whatever sends it.
     */
    public static final String LOCAL_FILTER_ACTION = "CheckMapEnterActivity.local_filter_action";
    /**
     * 创建任务、执行任务后通知刷新列表
     */
    public static final String LOCAL_REFRESH_ACTION = "CheckMapEnterActivity.local_refresh_action";

    /**
     * Passes, in this order, the layout, the fragment container id, the map and list title
     * strings, the filter and refresh action strings, and a fresh FilterLocalEntity that becomes
     * the shared mFilterEntity.
     */
    public CheckMapEnterActivity() {
        super(R.layout.activity_check_map_enter, R.id.checkFragmentLayout, R.string.check_bid_map,
                R.string.check_bid_list, LOCAL_FILTER_ACTION, LOCAL_REFRESH_ACTION, new FilterLocalEntity());
    }

    @Override
    protected CheckMapFragment newMapFragment() {
        CheckMapFragment fragment = new CheckMapFragment();
        // The activity listens for marker clicks so that a click on the map can change the
        // selected area through clickMarker.
        fragment.setOnMarkerClickListener(this);
        return fragment;
    }

    @Override
    protected CheckListFragment newListFragment() {
        return new CheckListFragment();
    }

    @Override
    protected Fragment newFilterFragment() {
        return new FilterCheckFragment();
    }

    @Override
    protected void setMapFilter(boolean isStart) {
        // The listener is set again on every filter pass, so the fragment now held in mMapFragment
        // reports clicks to this activity, however that fragment was created.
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
        mMapFragment.setAddressBean(mAddressBean);
        // Show name and full name are both taken from the same AddressBean, so the label always
        // matches the address just stored.
        mMapFragment.setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
        // The numeric area code is turned into a String before it is passed with the level to load
        // the tiled layer.
        mMapFragment.initTiledServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
    }

    @Override
    protected void setListAddress() {
        mListFragment.setAddressBean(mAddressBean);
    }

    /**
     * Writes the area into the single filter entity that both fragments receive, so the map and
     * the list query the same area.
     */
    @Override
    protected void setFilterArea(String code, String level) {
        mFilterEntity.setCode(code);
        mFilterEntity.setLevel(level);
    }

    /**
     * Copies the criteria one field at a time into the existing entity instead of replacing it;
     * code and level are not copied, so the current area survives a filter change.
     */
    @Override
    protected void copyFilter(FilterLocalEntity filterLocal) {
        mFilterEntity.setPeople(filterLocal.getPeople());
        mFilterEntity.setPeopleText(filterLocal.getPeopleText());
        mFilterEntity.setInsuranceType(filterLocal.getInsuranceType());
        mFilterEntity.setInsuranceTypeText(filterLocal.getInsuranceTypeText());
        mFilterEntity.setPolicyType(filterLocal.getPolicyType());
        mFilterEntity.setStartDate(filterLocal.getStartDate());
        mFilterEntity.setEndDate(filterLocal.getEndDate());
        mFilterEntity.setStartCreateDate(filterLocal.getStartCreateDate());
        mFilterEntity.setEndCreateDate(filterLocal.getEndCreateDate());
    }

    @Override
    protected boolean isReset() {
        // True only when all seven criteria hold the -1 sentinel. The text labels are not checked,
        // so people "-1" with startDate 0 gives false.
        return "-1".equals(mFilterEntity.getPeople())
                && "-1".equals(mFilterEntity.getInsuranceType())
                && "-1".equals(mFilterEntity.getPolicyType())
                && -1 == mFilterEntity.getStartDate()
                && -1 == mFilterEntity.getEndDate()
                && -1 == mFilterEntity.getStartCreateDate()
                && -1 == mFilterEntity.getEndCreateDate();
    }

    @Override
    protected void onRefresh(Intent intent) {
        // A missing extra counts as false, and a list fragment that is not yet attached is
        // skipped, so only a broadcast that carries is_refresh_list=true while the list is
        // attached reloads it.
        if (intent.getBooleanExtra("is_refresh_list", false) && mListFragment != null
                && mListFragment.isAdded()) {
            mListFragment.refreshList();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_create_task:
                intent.setClass(this, CreateBidTaskActivity.class);
                // The current area goes with the request under "address", so the task is created
                // for the area now selected.
                intent.putExtra("address", mAddressBean);
                startActivity(intent);
                break;
            case R.id.searchImageView:
                intent.setClass(this, SearchCheckBidActivity.class);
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
