/*
 * Fills in the hooks of AppMapEnterActivity for publicity screens. It builds the map, list and
 * filter fragments, and when the base class changes the area or the filter, it pushes the shared
 * mFilterEntity and mAddressBean into the matching fragment. The filter object is made once and
 * then changed in place by setFilterArea and copyFilter. The create button opens a type dialog,
 * the search icon opens search, and every other click goes to the base class.
 */
package com.lorvevik.picc.publicity.entry;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppMapEnterActivity;
import com.lorvevik.picc.publicity.claim.ClaimPublicityActivity;
import com.lorvevik.picc.publicity.filter.FilterPublicityFragment;
import com.lorvevik.picc.publicity.filter.data.PublicityFilterEntity;
import com.lorvevik.picc.publicity.insurance.InsurancePublicityActivity;
import com.lorvevik.picc.publicity.search.PublicitySearchActivity;
import com.lorvevik.ui.widget.dialog.AddPublicityDialog;

/**
 * 承保/理赔公示：地图与列表两个 fragment 放在同一容器中，切换时隐藏/显示以保留各自状态；
 * 持有两者共用的筛选条件，筛选面板在右侧抽屉中，新建公示先选承保或理赔。
 */
public class PublicityMapEnterActivity extends AppMapEnterActivity<PublicityFilterEntity, PublicityMapFragment, PublicityListFragment>
        implements PublicityMapFragment.SelectAddressListener {

    public static final String LOCAL_FILTER_ACTION = "PublicityMapEnterActivity.local_filter_action";

    private AddPublicityDialog mAddPublicityDialog;

    public PublicityMapEnterActivity() {
        super(R.layout.activity_publicity_map_enter, R.id.publicityFragmentLayout, R.string.publicity_map,
                R.string.publicity_list, LOCAL_FILTER_ACTION, null, new PublicityFilterEntity());
    }

    @Override
    protected PublicityMapFragment newMapFragment() {
        PublicityMapFragment fragment = new PublicityMapFragment();
        // Attached before the fragment is returned, so it reports address picks from its first
        // use; setMapFilter attaches it again.
        fragment.setOnSelectAddressListener(this);
        return fragment;
    }

    @Override
    protected PublicityListFragment newListFragment() {
        return new PublicityListFragment();
    }

    @Override
    protected Fragment newFilterFragment() {
        return new FilterPublicityFragment();
    }

    @Override
    protected void setMapFilter(boolean isStart) {
        mMapFragment.setOnSelectAddressListener(this);
        // The map and list fragments are handed the same filter and address instances, with
        // isStart passed through unchanged.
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
        // mAddressBean is dereferenced on each of these lines, so it must be set before this hook
        // runs. The tiled server lookup goes last and receives the code turned into a string.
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
        // Only the area part of the filter changes; people, dates and insurance type keep their
        // values.
        mFilterEntity.setCode(code);
        mFilterEntity.setLevel(level);
    }

    /**
     * 人员、创建时间、险种
     */
    @Override
    protected void copyFilter(PublicityFilterEntity filterLocal) {
        // Copies into the existing mFilterEntity instead of replacing it, so fragments already
        // holding that instance see the new values; code and level stay as setFilterArea left
        // them.
        mFilterEntity.setPeople(filterLocal.getPeople());
        mFilterEntity.setPeopleText(filterLocal.getPeopleText());
        mFilterEntity.setStartCreateDate(filterLocal.getStartCreateDate());
        mFilterEntity.setEndCreateDate(filterLocal.getEndCreateDate());
        mFilterEntity.setInsuranceType(filterLocal.getInsuranceType());
        mFilterEntity.setInsuranceTypeText(filterLocal.getInsuranceTypeText());
    }

    @Override
    protected boolean isReset() {
        // True only when every non-area criterion is at its default. For example, a filter with
        // only a start date set returns false because that date is not -1. Insurance type is
        // compared as the string "-1", the dates as numbers.
        return "全部".equals(mFilterEntity.getPeopleText())
                && -1 == mFilterEntity.getStartCreateDate()
                && -1 == mFilterEntity.getEndCreateDate()
                && "-1".equals(mFilterEntity.getInsuranceType());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_create_task:
                showAddPublicityDialog();
                break;
            case R.id.searchImageView:
                startActivity(new Intent(this, PublicitySearchActivity.class));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 选择新建承保公示或理赔公示；当前地区为村时带给新建页作为公示地址。
     */
    private void showAddPublicityDialog() {
        // The dialog and its listener are built once and reused on later clicks.
        if (mAddPublicityDialog == null) {
            mAddPublicityDialog = new AddPublicityDialog(this);
            mAddPublicityDialog.setOnAddPublicityDialogListener(new AddPublicityDialog.OnAddPublicityDialogListener() {
                @Override
                public void addInsurance() {
                    startCreate(InsurancePublicityActivity.class);
                }

                @Override
                public void addClaim() {
                    startCreate(ClaimPublicityActivity.class);
                }
            });
        }
        mAddPublicityDialog.show();
    }

    private void startCreate(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // The null check covers a screen with no area chosen yet; the same extra key is used
        // whether the insurance screen or the claim screen is started.
        if (mAddressBean != null && mAddressBean.getLevel() == 4) {
            intent.putExtra(InsurancePublicityActivity.SELECT_VILLAGE, mAddressBean);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (mAddPublicityDialog != null) {
            mAddPublicityDialog.dismiss();
        }
    }
}
