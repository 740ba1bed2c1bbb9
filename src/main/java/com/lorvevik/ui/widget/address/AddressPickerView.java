/*
 * A custom RelativeLayout that lets the user drill down through up to five address levels,
 * province to village, shown as five tabs over one shared RecyclerView list. The host supplies
 * level lists in an AddressPickBean through initData and addData, and hears of each item click
 * through OnItemClickListener. On a click the view records the item in the matching mSelect field,
 * clears deeper choices, relabels the tabs, and either moves to the next tab or stays, depending
 * on mDefaultLevel. Selecting a tab refills mRvData from the matching list in mAddressBean, so a
 * bean must be set before tabs are used. clickSure gathers the choices up to the current tab and
 * reports the deepest one.
 */
package com.lorvevik.ui.widget.address;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevik.ui.R;
import com.lorvevik.ui.widget.MultiStateView;
import com.lorvevik.ui.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab positions 0 to 4 are used throughout as the level index, in the same order as the
 * AddressLevel constants, so position and ordinal line up.
 */
public class AddressPickerView extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept for the adapter, which inflates its item layout with it.
     */
    private Context mContext;

    // 地址默认选到哪个级别
    private AddressLevel mDefaultLevel = AddressLevel.VILLAGE;

    // 地址默认可以选择的最低级别
    private AddressLevel mClickLevel = AddressLevel.VILLAGE;

    /**
     * Holds five tabs; hiding a tab only hides its view, so tab indices never shift.
     */
    private TabLayout mTabLayout;
    private MultiStateView mMultiStateView;
    private RecyclerView mRvList;
    /**
     * Its click is always routed to clickSure; showHideSure only changes its text color and
     * notifies listeners.
     */
    private TextView mTvSure;

    /**
     * Without this listener clickSure returns at once.
     */
    private OnAddressPickerSureListener mOnAddressPickerSureListener;
    /**
     * Item clicks change the selection state only when this listener is set.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Told each time the sure button's enabled look changes.
     */
    private OnSureShowListener mOnSureShowListener;

    /**
     * Default tab labels, put back on deeper tabs whenever a higher level is chosen again.
     */
    private String mDefaultProvince;
    private String mDefaultCity;
    private String mDefaultDistrict;
    private String mDefaultTown;
    private String mDefaultVillage;

    /**
     * The selected color and the can-click color are replaced by the theme color in init; these
     * initializers only hold until then.
     */
    private int mDefaultSelectedColor = Color.parseColor("#db3c27");
    /**
     * Text color each list row is reset to before the selected row is highlighted.
     */
    private int mDefaultUnSelectedColor = Color.parseColor("#c0212121");
    private int mDefaultSureUnClickColor = Color.parseColor("#7F7F7F");
    private int mDefaultSureCanClickColor = Color.parseColor("#db3c27");

    /**
     * Holds one list per level; refreshTabData reads it without a null check, and it is set to
     * null when the view leaves the window.
     */
    private AddressPickBean mAddressBean = new AddressPickBean();

    /**
     * Remembered list positions used to scroll the list when a tab is shown; choosing a higher
     * level resets the deeper ones to 0.
     */
    private int mSelectProvincePosition = 0;
    private int mSelectCityPosition = 0;
    private int mSelectDistrictPosition = 0;
    private int mSelectTownPosition = 0;
    private int mSelectVillagePosition = 0;

    /**
     * The single list the adapter reads; it is always cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<AddressPickBean.AddressItemBean.DataBean> mRvData;
    private AddressAdapter mAdapter;

    /**
     * A null here means the level is not chosen; clickSure walks these in order and stops at the
     * first null.
     */
    private AddressPickBean.AddressItemBean.DataBean mSelectProvince; // 已选中的省份
    private AddressPickBean.AddressItemBean.DataBean mSelectCity; // 已选中的城市
    private AddressPickBean.AddressItemBean.DataBean mSelectDistrict; // 已选中的县/市/区
    private AddressPickBean.AddressItemBean.DataBean mSelectTown; // 已选中的镇
    private AddressPickBean.AddressItemBean.DataBean mSelectVillage; // 已选中的村

    /**
     * Only this attribute-taking constructor exists, so the view is built from XML or with an
     * explicit attribute set.
     */
    public AddressPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Sets up the layout, reads custom attributes, builds the tabs and list, and leaves only the
     * province tab visible with the sure button in its can't-click color.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mRvData = new ArrayList<>();

        // Inflates the layout with this view as its parent, so the found children live inside this
        // layout.
        View rootView = inflate(mContext, R.layout.address_picker_view, this);
        mMultiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        mTvSure = (TextView) rootView.findViewById(R.id.tvSure);
        mTvSure.setTextColor(mDefaultSureUnClickColor);
        mTvSure.setOnClickListener(this);

        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddressPickerView);
        // A missing or empty attribute falls back to the given built-in label.
        mDefaultProvince = setDefaultText(typedArray.getString(R.styleable.AddressPickerView_provinceName), "省份");
        mDefaultCity = setDefaultText(typedArray.getString(R.styleable.AddressPickerView_cityName), "城市");
        mDefaultDistrict = setDefaultText(typedArray.getString(R.styleable.AddressPickerView_districtName), "区县");
        mDefaultTown = setDefaultText(typedArray.getString(R.styleable.AddressPickerView_townName), "镇");
        mDefaultVillage = setDefaultText(typedArray.getString(R.styleable.AddressPickerView_villageName), "村");
        int defaultColor = Color.parseColor("#db3c27");
        // One theme color drives the selected item text, the sure button's can-click color, the
        // tab indicator, the selected tab text and the progress bar.
        int themeColor = typedArray.getColor(R.styleable.AddressPickerView_themeColor, defaultColor);
        mDefaultSelectedColor = themeColor;
        mDefaultSureCanClickColor = themeColor;
        // Recycled only after every attribute read above, since reads after recycling are not
        // allowed.
        typedArray.recycle();

        mTabLayout = (TabLayout) rootView.findViewById(R.id.tlTabLayout);
        // 添加省, 市, 区/县, 镇, 村选择Tab
        mTabLayout.addTab(mTabLayout.newTab().setText(mDefaultProvince));
        mTabLayout.addTab(mTabLayout.newTab().setText(mDefaultCity));
        mTabLayout.addTab(mTabLayout.newTab().setText(mDefaultDistrict));
        mTabLayout.addTab(mTabLayout.newTab().setText(mDefaultTown));
        mTabLayout.addTab(mTabLayout.newTab().setText(mDefaultVillage));
        // 添加Tab切换监听
        mTabLayout.addOnTabSelectedListener(mTabSelectedListener);

        mRvList = (RecyclerView) rootView.findViewById(R.id.rvList);
        mRvList.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new AddressAdapter();
        mRvList.setAdapter(mAdapter);

        // 设置选中Tab下划线颜色
        mTabLayout.setSelectedTabIndicatorColor(themeColor);
        // Unselected tab text uses a color resource, separate from mDefaultUnSelectedColor used
        // for list rows.
        int unSelectedColor = getResources().getColor(R.color.color_212121);
        // 设置选中Tab字体颜色和未选中颜色;
        mTabLayout.setTabTextColors(unSelectedColor, themeColor);



        // 设置Progress的颜色 (状态3为加载中视图)
        try {
            // Assumes the loading view is a ViewGroup whose first child is a ProgressWheel; any
            // exception leaves the bar in its default color.
            ViewGroup v = (ViewGroup) mMultiStateView.getView(MultiStateView.VIEW_STATE_LOADING);
            ProgressWheel progressWheel = (ProgressWheel) v.getChildAt(0);
            progressWheel.setBarColor(themeColor);
        } catch (Exception e) {
        }

        // 初始仅展示第一个Tab, 其余隐藏
        showHideLayout(0, true);
        showHideLayout(1, false);
        showHideLayout(2, false);
        showHideLayout(3, false);
        showHideLayout(4, false);
        showHideSure(false);
    }

    /**
     * Returns text unless it is null or empty, in which case defaultText is returned.
     */
    private String setDefaultText(String text, String defaultText) {
        if (TextUtils.isEmpty(text)) {
            return defaultText;
        } else {
            return text;
        }
    }

    /**
     * 设置初始数据
     * @param bean
     */
    public void initData(AddressPickBean bean) {
        // A null bean is ignored and the current state is kept.
        if (bean != null) {
            // Choices are cleared so highlighting and clickSure start fresh; the remembered scroll
            // positions and tab labels are left as they are.
            mSelectProvince = null;
            mSelectCity = null;
            mSelectDistrict = null;
            mSelectTown = null;
            mSelectVillage = null;
            // The new bean is in place before the province tab is selected, since selecting it
            // reads the bean; the new province list is then loaded explicitly just below.
            mAddressBean = bean;
            // If tab 0 is already selected this only fires onTabReselected, which does nothing, so
            // the list would not be reloaded by the selection alone.
            mTabLayout.getTabAt(0).select();
            mRvData.clear();
            // Unlike refreshTabData, this assumes the bean has a province list.
            mRvData.addAll(mAddressBean.getProvince().getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加子级数据(下一级已获取的数据)
     * @param bean
     */
    public void addData(AddressPickBean bean) {
        // Replaces the whole bean and reloads the province list, whatever tab is current;
        // refreshData or a tab selection then shows another level from the new bean.
        if (bean != null) {
            mAddressBean = bean;
            mRvData.clear();
            mRvData.addAll(mAddressBean.getProvince().getData());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The sure text view is the only view given this listener.
        int id = view.getId();
        if (id == R.id.tvSure) {
            clickSure();
        }
    }

    /**
     * Reports the chosen address up to the current tab; choices deeper than the current tab are
     * cleared as a side effect.
     */
    public void clickSure() {
        if (mOnAddressPickerSureListener == null) return;

        List<AddressPickBean.AddressItemBean.DataBean> list = new ArrayList<>();

        // The selected tab decides how many levels are collected, from province down to that tab's
        // level.
        int tabSelect = mTabLayout.getSelectedTabPosition();
        if (tabSelect == 0) {
            list.add(mSelectProvince);
            mSelectCity = null;
            mSelectDistrict = null;
            mSelectTown = null;
            mSelectVillage = null;
        } else if (tabSelect == 1) {
            list.add(mSelectProvince);
            list.add(mSelectCity);
            mSelectDistrict = null;
            mSelectTown = null;
            mSelectVillage = null;
        } else if (tabSelect == 2) {
            list.add(mSelectProvince);
            list.add(mSelectCity);
            list.add(mSelectDistrict);
            mSelectTown = null;
            mSelectVillage = null;
        } else if (tabSelect == 3) {
            list.add(mSelectProvince);
            list.add(mSelectCity);
            list.add(mSelectDistrict);
            list.add(mSelectTown);
            mSelectVillage = null;
        } else if (tabSelect == 4) {
            list.add(mSelectProvince);
            list.add(mSelectCity);
            list.add(mSelectDistrict);
            list.add(mSelectTown);
            list.add(mSelectVillage);
        }

        // Example: on tab 2 with province P and city C chosen but no district, the list is P, C,
        // null; the loop builds "P C " and, on the null at i = 2, takes C as the deepest choice.
        String areaName = "";
        AddressPickBean.AddressItemBean.DataBean bean = null;
        for (int i = 0; i < list.size(); i++) {
            bean = list.get(i);
            if (bean == null) {
                // 取最后一个已选中的层级
                bean = i > 0 ? list.get(i - 1) : null;
                break;
            }
            areaName += bean.getName() + " ";
        }

        // With no province chosen, no callback is made.
        if (bean != null) {
            String province = "";
            String city = "";
            String district = "";
            String town = "";
            String village = "";
            // Each unset level is reported as an empty string; levels below the current tab were
            // just cleared, so they are always empty.
            if (mSelectProvince != null) {
                province = mSelectProvince.getName();
            }
            if (mSelectCity != null) {
                city = mSelectCity.getName();
            }
            if (mSelectDistrict != null) {
                district = mSelectDistrict.getName();
            }
            if (mSelectTown != null) {
                town = mSelectTown.getName();
            }
            if (mSelectVillage != null) {
                village = mSelectVillage.getName();
            }

            // Title, level, code, coordinates and extent all come from the deepest chosen item,
            // while address joins every chosen name with a trailing space.
            String title = bean.getName();
            String address = areaName;
            int level = bean.getLevel();
            long code = bean.getCode();
            double longitude = bean.getLongitude();
            double latitude = bean.getLatitude();
            double extentXMin = bean.getExtentXMin();
            double extentYMin = bean.getExtentYMin();
            double extentXMax = bean.getExtentXMax();
            double extentYMax = bean.getExtentYMax();
            mOnAddressPickerSureListener.onSureClick(title, address, level, code, province,
                    city, district, town, village, longitude, latitude, extentXMin, extentYMin, extentXMax, extentYMax);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAddressBean = null;
    }

    /**
     * Tab切换监听
     */
    TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            refreshTabData(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Refills mRvData with the list for the tab's level and scrolls to the remembered position for
     * that level.
     */
    private void refreshTabData(TabLayout.Tab tab) {
        mRvData.clear();
        switch (tab.getPosition()) {
            // With no province list, mRvData is cleared but the adapter is not notified or
            // scrolled.
            case 0:
                if (mAddressBean.getProvince() != null) {
                    mRvData.addAll(mAddressBean.getProvince().getData());
                    mAdapter.notifyDataSetChanged();
                    mRvList.smoothScrollToPosition(mSelectProvincePosition);
                }
                break;
            // For deeper levels a missing list still notifies the adapter, so the tab shows an
            // empty list.
            case 1:
                if (mAddressBean.getCity() != null) {
                    mRvData.addAll(mAddressBean.getCity().getData());
                }
                mAdapter.notifyDataSetChanged();
                mRvList.smoothScrollToPosition(mSelectCityPosition);
                break;
            case 2:
                if (mAddressBean.getDistrict() != null) {
                    mRvData.addAll(mAddressBean.getDistrict().getData());
                }
                mAdapter.notifyDataSetChanged();
                mRvList.smoothScrollToPosition(mSelectDistrictPosition);
                break;
            case 3:
                if (mAddressBean.getTown() != null) {
                    mRvData.addAll(mAddressBean.getTown().getData());
                }
                mAdapter.notifyDataSetChanged();
                mRvList.smoothScrollToPosition(mSelectTownPosition);
                break;
            case 4:
                if (mAddressBean.getVillage() != null) {
                    mRvData.addAll(mAddressBean.getVillage().getData());
                }
                mAdapter.notifyDataSetChanged();
                mRvList.smoothScrollToPosition(mSelectVillagePosition);
                break;
        }
    }

    /**
     * Shows tabs 0 through skipPosition and hides the rest; with skipPosition 2 and tabCount 5,
     * tabs 0 to 2 are visible and 3 and 4 are gone.
     */
    private void showHideAllLayout(int skipPosition, int tabCount) {
        for (int i = 0; i < tabCount; i++) {
            showHideLayout(i, i <= skipPosition);
        }
    }

    /**
     * Relies on the TabLayout's first child being the strip that holds the tab views in tab order.
     */
    private void showHideLayout(int position, boolean isShow) {
        ViewGroup vg = (ViewGroup) mTabLayout.getChildAt(0);
        View view = vg.getChildAt(position);
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Only changes the sure button's color and tells OnSureShowListener; the button stays
     * clickable either way.
     */
    private void showHideSure(boolean enable) {
        // 是否展示 确定 按钮
        mTvSure.setTextColor(enable ? mDefaultSureCanClickColor : mDefaultSureUnClickColor);
        if (mOnSureShowListener != null) {
            mOnSureShowListener.onShow(enable);
        }
    }

    /**
     * 点击确定按钮回调
     */
    public interface OnAddressPickerSureListener {
        /**
         * Carries the deepest chosen item's data plus the name at each level, empty for levels not
         * chosen.
         */
        void onSureClick(String title, String address, int level, long adCode,
                         String province, String city, String district, String town, String village,
                         double longitude, double latitude,
                         double extentXMin, double extentYMin, double extentXMax, double extentYMax);
    }

    /**
     * Needed for clickSure to report anything.
     */
    public void setOnAddressPickerSure(OnAddressPickerSureListener listener) {
        this.mOnAddressPickerSureListener = listener;
    }

    /**
     * 是否展示“确定”按钮回调
     */
    public interface OnSureShowListener {
        /**
         * enable is true when the chosen level has reached the lowest level that may be confirmed.
         */
        void onShow(boolean enable);
    }

    /**
     * Also called with false during init, but only if set before then.
     */
    public void setOnSureShowListener(OnSureShowListener onSureShowListener) {
        mOnSureShowListener = onSureShowListener;
    }

    /**
     * 省市县选择回调
     */
    public interface OnItemClickListener {
        /**
         * Called before the view updates its own selection, so during this call the mSelect fields
         * still hold the previous choice.
         */
        void onItemClick(AddressPickBean.AddressItemBean.DataBean bean, AddressLevel level);
    }

    /**
     * 省市县选择回调
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Without this listener, clicks on list items change nothing in the view.
        this.mOnItemClickListener = listener;
    }

    /**
     * 设置地址选择的默认层级
     * 选中该层级的地址后停留在当前Tab, 不再切换到下一级
     *
     * @param level
     */
    public void setDefaultLevel(AddressLevel level) {
        // Compared by equality in enableTextSelect; choosing this level keeps the current tab
        // instead of moving on.
        mDefaultLevel = level;
    }

    public AddressLevel getDefaultLevel() {
        return mDefaultLevel;
    }

    /**
     * 获取地址可选择的最低级别
     * @return
     */
    public AddressLevel getClickLevel() {
        // Compared by enum order against the clicked level in enableTextSelect.
        return mClickLevel;
    }

    /**
     * 设置地址可选择的最低级别
     * 默认村级别
     *
     * @param level
     */
    public void setClickLevel(AddressLevel level) {
        // Example: with COUNTY set, clicking a city keeps the sure button in its can't-click
        // color, since COUNTY compared to CITY is positive, while clicking a town enables it.
        mClickLevel = level;
    }

    /**
     * Switches the shared state view to its loading state; hideLoading switches back to content.
     */
    public void showLoading() {
        // 状态3为加载中
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    }

    /**
     * 切换到上一个Tab并隐藏当前Tab
     */
    public void hideEmptyTab() {
        // Needs a current position of at least 1, since tab position - 1 must exist.
        int position = mTabLayout.getSelectedTabPosition();
        TabLayout.Tab tabAt = mTabLayout.getTabAt(position - 1);

        // 隐藏空的Tab
        tabAt.select();
        showHideLayout(position, false);
    }

    /**
     * 隐藏加载进度条
     */
    public void hideLoading() {
        // 状态0为内容
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    /**
     * 刷新当前Tab具体地名列表
     */
    public void refreshData() {
        // Reloads the list for the current tab from mAddressBean, for example after addData.
        TabLayout.Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
        refreshTabData(tab);
    }

    /**
     * 设置指定Tab文本
     *
     * @param position
     */
    public void setTabText(int position, String text) {
        // Tab labels change here without touching the selection state.
        mTabLayout.getTabAt(position).setText(text);
    }

    /**
     * 切换到指定Tab
     *
     * @param position
     */
    public void selectTab(int position) {
        // If the tab is already selected no refresh fires, and a hidden tab stays hidden.
        mTabLayout.getTabAt(position).select();
    }

    /**
     * 设置选择的省份
     * @param bean
     */
    public void setAddressProvinceBean(AddressPickBean.AddressItemBean.DataBean bean) {
        // Sets the chosen province without touching tabs or list; it affects highlighting on the
        // next bind and what clickSure reports.
        mSelectProvince = bean;
    }

    /**
     * 设置选择的城市
     * @param bean
     */
    public void setAddressCityBean(AddressPickBean.AddressItemBean.DataBean bean) {
        // Same as the province setter, for the city level.
        mSelectCity = bean;
    }

    /**
     * 设置选择的区县
     * @param bean
     */
    public void setAddressDistrictBean(AddressPickBean.AddressItemBean.DataBean bean) {
        // Same as the province setter, for the district level.
        mSelectDistrict = bean;
    }

    /**
     * 设置选择的镇
     * @param bean
     */
    public void setAddressTownBean(AddressPickBean.AddressItemBean.DataBean bean) {
        // Same as the province setter, for the town level.
        mSelectTown = bean;
    }

    /**
     * 设置选择的村
     * @param bean
     */
    public void setAddressVillageBean(AddressPickBean.AddressItemBean.DataBean bean) {
        // Same as the province setter, for the village level.
        mSelectVillage = bean;
    }

    /**
     * 省市县地址列表展示
     */
    class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

        /**
         * Rows come from a single item layout, and each row's TextView is bound to one entry of
         * mRvData.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_address_text, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The tab is read at bind time and captured, so a row's click acts on the level that
            // was showing when it was bound.
            final int tabSelectPosition = mTabLayout.getSelectedTabPosition(); // 获取当前所在Tab
            final AddressPickBean.AddressItemBean.DataBean addressItemBean = mRvData.get(position); // 获取省/市/县/镇/村对应bean
            holder.mTitle.setText(addressItemBean.getName());
            // Each row is reset to the unselected color first because holders are reused, then the
            // chosen row is recolored.
            holder.mTitle.setTextColor(mDefaultUnSelectedColor);

            switch (tabSelectPosition) {
                case 0:
                    setTitleColor(holder, position, mSelectProvince);
                    break;
                case 1:
                    setTitleColor(holder, position, mSelectCity);
                    break;
                case 2:
                    setTitleColor(holder, position, mSelectDistrict);
                    break;
                case 3:
                    setTitleColor(holder, position, mSelectTown);
                    break;
                case 4:
                    setTitleColor(holder, position, mSelectVillage);
                    break;
            }

            // Records the clicked item at its level, clears every deeper choice and its remembered
            // position, and relabels the tabs.
            holder.mTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (tabSelectPosition) {
                        case 0:
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(addressItemBean, AddressLevel.PROVINCE);

                                mSelectProvince = addressItemBean;
                                mSelectCity = null;
                                mSelectDistrict = null;
                                mSelectTown = null;
                                mSelectVillage = null;
                                // Deeper lists will be new, so their remembered scroll positions
                                // go back to the top.
                                mSelectCityPosition = 0;
                                mSelectDistrictPosition = 0;
                                mSelectTownPosition = 0;
                                mSelectVillagePosition = 0;

                                // The chosen name replaces the tab label and deeper tabs get their
                                // default labels back.
                                mTabLayout.getTabAt(tabSelectPosition).setText(addressItemBean.getName());
                                mTabLayout.getTabAt(1).setText(mDefaultCity);
                                mTabLayout.getTabAt(2).setText(mDefaultDistrict);
                                mTabLayout.getTabAt(3).setText(mDefaultTown);
                                mTabLayout.getTabAt(4).setText(mDefaultVillage);

                                enableTextSelect(tabSelectPosition, AddressLevel.PROVINCE);
                            }
                            break;
                        case 1:
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(addressItemBean, AddressLevel.CITY);

                                mSelectCity = addressItemBean;
                                mSelectDistrict = null;
                                mSelectTown = null;
                                mSelectVillage = null;
                                mSelectDistrictPosition = 0;
                                mSelectTownPosition = 0;
                                mSelectVillagePosition = 0;

                                mTabLayout.getTabAt(tabSelectPosition).setText(addressItemBean.getName());
                                mTabLayout.getTabAt(2).setText(mDefaultDistrict);
                                mTabLayout.getTabAt(3).setText(mDefaultTown);
                                mTabLayout.getTabAt(4).setText(mDefaultVillage);

                                enableTextSelect(tabSelectPosition, AddressLevel.CITY);
                            }
                            break;
                        case 2:
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(addressItemBean, AddressLevel.COUNTY);

                                mSelectDistrict = addressItemBean;
                                mSelectTown = null;
                                mSelectVillage = null;
                                mSelectTownPosition = 0;
                                mSelectVillagePosition = 0;

                                mTabLayout.getTabAt(tabSelectPosition).setText(addressItemBean.getName());
                                mTabLayout.getTabAt(3).setText(mDefaultTown);
                                mTabLayout.getTabAt(4).setText(mDefaultVillage);

                                enableTextSelect(tabSelectPosition, AddressLevel.COUNTY);
                            }
                            break;
                        case 3:
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(addressItemBean, AddressLevel.TOWN);

                                mSelectTown = addressItemBean;
                                mSelectVillage = null;
                                mSelectVillagePosition = 0;

                                mTabLayout.getTabAt(tabSelectPosition).setText(addressItemBean.getName());
                                mTabLayout.getTabAt(4).setText(mDefaultVillage);

                                enableTextSelect(tabSelectPosition, AddressLevel.TOWN);
                            }
                            break;
                        case 4:
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(addressItemBean, AddressLevel.VILLAGE);

                                // The village level skips enableTextSelect: tabs up to village are
                                // shown, the sure button is enabled whatever mClickLevel is, and
                                // rows are rebound to move the highlight.
                                mSelectVillage = addressItemBean;

                                mTabLayout.getTabAt(tabSelectPosition).setText(addressItemBean.getName());
                                showHideAllLayout(tabSelectPosition, mTabLayout.getTabCount());
                                showHideSure(true);
                                TabLayout.Tab tab = mTabLayout.getTabAt(tabSelectPosition);
                                // Reselecting the current tab fires no refresh, so the list stays
                                // as it is.
                                tab.select();

                                notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                    mSelectVillagePosition = position;
                }
            });
        }

        /**
         * Highlights the row whose item has the same id as the chosen item, compared with ==.
         */
        private void setTitleColor(ViewHolder holder, int position, AddressPickBean.AddressItemBean.DataBean bean) {
            if (mRvData.get(position) != null && bean != null) {
                if (mRvData.get(position).getId() == bean.getId()) {
                    holder.mTitle.setTextColor(mDefaultSelectedColor);
                }
            }
        }

        /**
         * Example: with mDefaultLevel COUNTY, clicking a city shows tabs 0 to 2 and selects tab 2,
         * which loads the district list; clicking a district then shows the same tabs, keeps tab
         * 2, and rebinds rows to move the highlight.
         */
        private void enableTextSelect(int tabSelectPosition, AddressLevel addressLevel) {
            // 已达到默认层级则停留在当前Tab, 否则切换到下一级Tab
            if (mDefaultLevel == addressLevel) {
                showHideAllLayout(tabSelectPosition, mTabLayout.getTabCount());
                TabLayout.Tab tab = mTabLayout.getTabAt(tabSelectPosition);
                tab.select();
                notifyDataSetChanged();
            } else {
                // The village level is handled separately, so tabSelectPosition + 1 here is at
                // most 4.
                showHideAllLayout(tabSelectPosition + 1, mTabLayout.getTabCount());
                mTabLayout.getTabAt(tabSelectPosition + 1).select();
            }

            // 达到可选择的最低级别后启用确定按钮
            if (mClickLevel.compareTo(addressLevel) <= 0) {
                showHideSure(true);
            } else {
                showHideSure(false);
            }
        }

        @Override
        public int getItemCount() {
            // Row count follows the shared mRvData, which refreshTabData and the data setters
            // refill.
            return mRvData.size();
        }

        /**
         * Holds the row's title view, found once when the holder is created.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTitle;

            ViewHolder(View itemView) {
                super(itemView);
                mTitle = (TextView) itemView.findViewById(R.id.itemTvTitle);
            }
        }
    }

}
