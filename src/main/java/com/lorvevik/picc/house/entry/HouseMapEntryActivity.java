/*
 * Supplies the house-specific parts to AppMapEnterActivity. The super constructor gets the layout
 * and container ids, the two segment titles, the filter broadcast action and a fresh
 * HouseFilterEntity. The class also provides factories for the map, list and filter fragments. Its
 * overrides of the base hooks push the shared mFilterEntity and mAddressBean into the fragments.
 * The search icon opens SearchOwnerActivity, and a returned owner switches to the map segment
 * before the owner is handed to the map.
 */
package com.lorvevik.picc.house.entry;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppMapEnterActivity;
import com.lorvevik.picc.house.filter.FilterHouseFragment;
import com.lorvevik.picc.house.filter.data.HouseFilterEntity;
import com.lorvevik.picc.house.search.SearchOwnerActivity;
import com.lorvevik.picc.house.search.data.entity.SearchOwnerEntity;

/**
 * 房屋查勘入口：房屋地图与房屋查勘列表两个 Fragment 在同一容器中隐藏/显示切换，共用一个筛选条件；
 * 侧滑抽屉放筛选，搜索权利人的结果交给地图定位到该房屋。
 */
public class HouseMapEntryActivity extends AppMapEnterActivity<HouseFilterEntity, HouseMapFragment, HouseListFragment>
        implements HouseMapFragment.SelectAddressListener {

    /**
     * Passed to the super constructor as the local filter action string.
     */
    public static final String LOCAL_FILTER_ACTION = "HouseMapEntryActivity.local_filter_action";
    /**
     * 搜索权利人，结果在 "search_owner"
     */
    private static final int REQUEST_SEARCH_OWNER = 1;

    public HouseMapEntryActivity() {
        super(R.layout.activity_house_map_entry, R.id.houseFragmentLayout, R.string.house_map,
                R.string.house_list, LOCAL_FILTER_ACTION, null, new HouseFilterEntity());
    }

    @Override
    protected HouseMapFragment newMapFragment() {
        HouseMapFragment fragment = new HouseMapFragment();
        // The map reports picked addresses to this activity through SelectAddressListener.
        fragment.setOnSelectAddressListener(this);
        return fragment;
    }

    @Override
    protected HouseListFragment newListFragment() {
        return new HouseListFragment();
    }

    @Override
    protected Fragment newFilterFragment() {
        return new FilterHouseFragment();
    }

    @Override
    protected void setMapFilter(boolean isStart) {
        // The listener is set again before every map filter push, not only when the fragment is
        // created.
        mMapFragment.setOnSelectAddressListener(this);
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
        mMapFragment.setVillageText(mAddressBean.getShowName(), mAddressBean.getFullName());
        // The tiled server is keyed by the area code as text plus the level.
        mMapFragment.initTiledServer(String.valueOf(mAddressBean.getCode()), mAddressBean.getLevel());
    }

    /**
     * 列表随后在 onResume 中按新的地区刷新
     */
    @Override
    protected void setListAddress() {
        // Only stores the bean. The list reloads later in onResume.
        mListFragment.setAddressBean(mAddressBean);
    }

    @Override
    protected void setFilterArea(String code, String level) {
        // Only the area fields are set here. copyFilter never touches code or level, so the area
        // and the other filter choices change independently.
        mFilterEntity.setCode(code);
        mFilterEntity.setLevel(level);
    }

    @Override
    protected void copyFilter(HouseFilterEntity filterLocal) {
        // Copies people, dates and insurance type together with their display texts. Keeping the
        // texts lets the filter labels stay in step with the values.
        mFilterEntity.setPeople(filterLocal.getPeople());
        mFilterEntity.setPeopleText(filterLocal.getPeopleText());
        mFilterEntity.setStartCreateDate(filterLocal.getStartCreateDate());
        mFilterEntity.setEndCreateDate(filterLocal.getEndCreateDate());
        mFilterEntity.setInsuranceType(filterLocal.getInsuranceType());
        mFilterEntity.setInsuranceTypeText(filterLocal.getInsuranceTypeText());
    }

    @Override
    protected boolean isReset() {
        // "-1" or -1 means unset for each field, and the filter counts as reset only when all four
        // are unset. For example, people "-1" with start date 5 returns false.
        return "-1".equals(mFilterEntity.getPeople())
                && "-1".equals(mFilterEntity.getInsuranceType())
                && -1 == mFilterEntity.getStartCreateDate()
                && -1 == mFilterEntity.getEndCreateDate();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.searchImageView) {
            startActivityForResult(new Intent(this, SearchOwnerActivity.class), REQUEST_SEARCH_OWNER);
        } else {
            // Every other view id goes to the base click handling.
            super.onClick(v);
        }
    }

    /**
     * 搜索权利人的结果切到地图并定位到该房屋；其余为地区选择的结果
     */
    @Override
    protected void onResultOk(int requestCode, Intent data) {
        // Results without extras end here, including results for requests the base would handle.
        if (data.getExtras() == null) {
            return;
        }
        // Any other request code is passed to the base onResultOk.
        if (requestCode != REQUEST_SEARCH_OWNER) {
            super.onResultOk(requestCode, data);
            return;
        }
        SearchOwnerEntity searchOwnerEntity = (SearchOwnerEntity) data.getSerializableExtra("search_owner");
        if (searchOwnerEntity == null) {
            return;
        }
        // Position 0 is the map segment, so this only switches when the list is showing.
        if (mSegmentedView.getSelectedPosition() != 0) {
            // 点中地图分段，与用户切换一样走 onItemClick
            mSegmentedView.getChildAt(0).performClick();
        }
        // Runs after the segment switch, so the map fragment gets the owner once it is the
        // selected segment.
        mMapFragment.setSearchOwnerEntity(searchOwnerEntity);
    }
}
