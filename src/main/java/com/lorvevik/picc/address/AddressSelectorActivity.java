/*
 * Lets the user pick an administrative division level by level (province, city, county, town,
 * village) in an AddressPickerView, and returns the choice as an AddressBean. Intent extras choose
 * a full-screen or bottom-dialog layout, the deepest level and the level at which confirming is
 * allowed. A select level and code make the presenter prefill a path; without them, loading starts
 * at the top level. Presenter replies arrive in setAddressData or fillInSelectData, which both
 * collect per-level lists in mPickBean for the picker. The picker's sure callback, or a result
 * from SearchAddressActivity, ends the screen with RESULT_OK.
 */
package com.lorvevik.picc.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.address.bean.AddressAllNetEntity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.address.bean.AddressNetEntity;
import com.lorvevik.picc.address.bean.AddressRemoteDataSource;
import com.lorvevik.picc.address.bean.AddressShowTypeEnum;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.tool.string.StringUtil;
import com.lorvevik.ui.widget.address.AddressLevel;
import com.lorvevik.ui.widget.address.AddressPickBean;
import com.lorvevik.ui.widget.address.AddressPickerView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectorActivity extends AppBaseActivity implements AddressSelectorContract.View, View.OnClickListener,
        AddressPickerView.OnSureShowListener, AddressPickerView.OnAddressPickerSureListener,
        AddressPickerView.OnItemClickListener, CommonTitleBar.OnTitleBarListener {

    /**
     * Key under which every successful result, whether from the picker or from search, carries the
     * AddressBean back.
     */
    public static final String INTENT_RESULT_ADDRESS_BEAN = "intentResultAddressBean";

    public static final String INTENT_ADDRESS_SHOW_TYPE = "intentAddressShowType";
    public static final String INTENT_ADDRESS_LEVEL = "intentAddressLevel";
    public static final String INTENT_ADDRESS_CLICK_LEVEL = "intentAddressClickLevel";

    /**
     * Optional prefill: when the level extra is zero or more, onCreate calls selectAddress with
     * this level and code instead of loading the top level.
     */
    public static final String INTENT_ADDRESS_SELECT_LEVEL = "intentAddressSelectLevel";
    public static final String INTENT_ADDRESS_SELECT_CODE = "intentAddressSelectCode";

    private CustomTitleBar mTitleBar;
    private TextView mTvSearch;
    private AddressSelectorContract.Presenter mPresenter;
    private AddressPickerView mAddressView;
    private TextView mTvConfirm;
    /**
     * Collects one item list per level across presenter replies; each addData call passes the
     * whole bean, so earlier levels stay in it while deeper ones are added.
     */
    private AddressPickBean mPickBean = new AddressPickBean();
    private AddressLevel mEnableLevel;
    /**
     * Read from extras; besides configuring the picker, fillInSelectData uses it to decide which
     * prefilled level shows the confirm control.
     */
    private AddressLevel mClickLevel;
    private AddressShowTypeEnum mTypeEnum;
    private Bundle mBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new AddressSelectorPresenter(this, new AddressRemoteDataSource());

        Intent intent = getIntent();
        mBundle = intent.getExtras();
        if (mBundle != null) {
            // The layout must be chosen first, because both show methods look up mAddressView, and
            // the level setters below use it.
            mTypeEnum = (AddressShowTypeEnum) mBundle.getSerializable(INTENT_ADDRESS_SHOW_TYPE);

            if (mTypeEnum != null && mTypeEnum == AddressShowTypeEnum.DIALOG) {
                showDialogType();
            } else {
                showNormalType();
            }

            mEnableLevel = (AddressLevel) mBundle.getSerializable(INTENT_ADDRESS_LEVEL);
            mClickLevel = (AddressLevel) mBundle.getSerializable(INTENT_ADDRESS_CLICK_LEVEL);
            // Without these extras, both the click level and the default level fall back to
            // VILLAGE.
            if (mClickLevel != null) {
                mAddressView.setClickLevel(mClickLevel);
            } else {
                mAddressView.setClickLevel(AddressLevel.VILLAGE);
            }

            if (mEnableLevel != null) {
                mAddressView.setDefaultLevel(mEnableLevel);
            } else {
                mAddressView.setDefaultLevel(AddressLevel.VILLAGE);
            }
        } else {
            showNormalType();
        }

        // Confirm controls start hidden; they appear when a level with no children is reached or
        // when a prefilled level matches mClickLevel.
        onShow(false);

        mAddressView.setOnSureShowListener(this);
        mAddressView.setOnAddressPickerSure(this);
        mAddressView.setOnItemClickListener(this);


        if (mBundle != null) {
            // getInt and getLong return -1 when the extra is missing, which leads to
            // findAddress(0, -1), the top-level request.
            int selectLevel = mBundle.getInt(INTENT_ADDRESS_SELECT_LEVEL, -1);
            long selectCode = mBundle.getLong(INTENT_ADDRESS_SELECT_CODE, -1);
            if (selectLevel > -1) {
                mPresenter.selectAddress(selectLevel, selectCode);
            } else {
                mPresenter.findAddress(0, -1);
            }
        } else {
            mPresenter.findAddress(0, -1);
        }
    }

    /**
     * Full-screen mode: the title bar and the search entry exist, but mTvConfirm stays null, which
     * onShow and onClick tolerate.
     */
    private void showNormalType() {
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_address_selector);
        mTitleBar = findViewById(R.id.titleBar);
        mTitleBar.setListener(this);

        mAddressView = findViewById(R.id.apvAddress);

        mTvSearch = findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);
    }

    /**
     * Dialog mode: the window is sized before setContentView, and only the confirm text and the
     * picker are looked up, so mTitleBar and mTvSearch stay null.
     */
    private void showDialogType() {
        setTheme(R.style.PickDialog);
        initDialog();

        setContentView(R.layout.dialog_address_selector);

        mTvConfirm = findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);

        mAddressView = findViewById(R.id.apvAddress);
    }

    private void initDialog() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // 宽度持平
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Anchors the window to the bottom edge and centers it horizontally.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);

    }

    @Override
    public void setPresenter(AddressSelectorContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onShow(boolean isShow) {
        if (mTvConfirm != null) {
            mTvConfirm.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        if (mTitleBar != null) {
            mTitleBar.getRightTextView().setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both confirm paths defer to the picker, which calls back onSureClick with the chosen
            // path.
            case R.id.tv_confirm:
                mAddressView.clickSure();
                break;
            case R.id.tv_search:

                Intent intent = new Intent(AddressSelectorActivity.this, SearchAddressActivity.class);
                // Request code 100 is matched again in onActivityResult.
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClicked(View v, int action, String extra) {
        switch (action) {
            case CommonTitleBar.ACTION_LEFT_BUTTON:
                onBackPressed();
                break;
            case CommonTitleBar.ACTION_RIGHT_TEXT:
                mAddressView.clickSure();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AddressPickBean.AddressItemBean.DataBean dataBean, AddressLevel level) {
        // Tapping an item above the default level asks for its children at level + 1 under the
        // item's code; e.g. a city at level 1 loads the counties at level 2. An item at the
        // default level loads nothing.
        if (level != mAddressView.getDefaultLevel()) {
            mPresenter.findAddress(dataBean.getLevel() + 1, dataBean.getCode());
        }
    }

    @Override
    public void showLoading() {
        mAddressView.showLoading();
    }

    @Override
    public void hideLoading() {
        mAddressView.hideLoading();
    }

    @Override
    public void refreshData() {
        mAddressView.refreshData();
    }


    @Override
    public void setAddressData(AddressNetEntity entity) {

        List<AddressNetEntity.DataBean> data = entity.getData();
        // An empty or missing list means the tapped item has no children, so the empty tab is
        // hidden and confirming is enabled.
        if (data == null || data.isEmpty()) {
            mAddressView.hideEmptyTab();
            onShow(true);
        } else {
            // Copies each network item into the picker's bean type field by field.
            List<AddressPickBean.AddressItemBean.DataBean> dataBeans = new ArrayList<>();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                AddressNetEntity.DataBean dataBean = data.get(i);
                AddressPickBean.AddressItemBean.DataBean bean = new AddressPickBean.AddressItemBean.DataBean();
                bean.setId(dataBean.getId());
                bean.setCode(dataBean.getCodeX());
                bean.setLevel(dataBean.getLevel());
                bean.setName(dataBean.getName());
                bean.setLongitude(dataBean.getLongitude());
                bean.setLatitude(dataBean.getLatitude());
                bean.setExtentXMax(dataBean.getExtentXMax());
                bean.setExtentXMin(dataBean.getExtentXMin());
                bean.setExtentYMax(dataBean.getExtentYMax());
                bean.setExtentYMin(dataBean.getExtentYMin());
                dataBeans.add(bean);
            }

            AddressPickBean.AddressItemBean bean = new AddressPickBean.AddressItemBean();
            bean.setData(dataBeans);

            // The first item's level picks the slot in mPickBean for the whole reply, so all items
            // in one reply are treated as one level.
            int level = data.get(0).getLevel();
            addPickBeanByLevel(bean, level);

            mAddressView.addData(mPickBean);

        }

    }

    private void addPickBeanByLevel(AddressPickBean.AddressItemBean bean, int level) {
        switch (level) {
            case 0:
                //行政级别-省直辖
                mPickBean.setProvince(bean);
                break;
            case 1:
                //行政级别-地级
                mPickBean.setCity(bean);
                break;
            case 2:
                //行政级别-县级
                mPickBean.setDistrict(bean);
                break;
            case 3:
                //行政级别-镇级
                mPickBean.setTown(bean);
                break;
            case 4:
                //行政级别-村级
                mPickBean.setVillage(bean);
                break;
            // Other levels leave mPickBean untouched, though setAddressData still passes it to
            // addData.
            default:
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    public void onSureClick(String text, String fullAddress, int level, long id,
                            String province, String city, String district, String town, String village,
                            double longitude, double latitude, double minX, double minY, double maxX, double maxY) {

        // Builds the result from the path the picker confirmed.
        AddressBean divisionsBean = new AddressBean();

        // The display name is the village when one is present; otherwise it is the name at the
        // confirmed level, e.g. level 2 with an empty village gives the district name.
        String showName = village;
        if (StringUtil.isEmpty(showName)) {
            if (level == 0) {
                showName = province;
            } else if (level == 1) {
                showName = city;
            } else if (level == 2) {
                showName = district;
            } else if (level == 3) {
                showName = town;
            } else if (level == 4) {
                showName = village;
            }
        }

        divisionsBean.setShowName(showName);
        divisionsBean.setFullName(fullAddress);
        divisionsBean.setLevel(level);
        divisionsBean.setCode(id);
        divisionsBean.setProvince(province);
        divisionsBean.setCity(city);
        divisionsBean.setDistrict(district);
        divisionsBean.setTown(town);
        divisionsBean.setVillage(village);
        divisionsBean.setLatitude(latitude);
        divisionsBean.setLongitude(longitude);
        divisionsBean.setExtentYMin(minY);
        divisionsBean.setExtentYMax(maxY);
        divisionsBean.setExtentXMin(minX);
        divisionsBean.setExtentXMax(maxX);

        // The bean goes back as a serializable extra with RESULT_OK, then finish closes the
        // screen.
        Intent intent = new Intent();
        intent.putExtra(INTENT_RESULT_ADDRESS_BEAN, divisionsBean);

        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void finish() {
        super.finish();
        // In dialog mode the close transition is overridden right after super.finish(), which is
        // when Android applies an override to this closing.
        if (mTypeEnum != null && mTypeEnum == AddressShowTypeEnum.DIALOG) {
            overridePendingTransition(-1, -1);
        }
    }

    @Override
    public void fillInSelectData(AddressAllNetEntity entity) {
        // Rebuilds a prefilled path from one reply that holds the selected item of each level and
        // the full sibling list of each level.
        AddressAllNetEntity.DataBean data = entity.getData();

        AddressAllNetEntity.DataBean.SelectBean select = data.getSelect();

        AddressAllNetEntity.DataBean.AllBean all = data.getAll();

        // Each level block runs only when that level was selected. It converts all siblings, marks
        // in the picker the one whose id equals the selected id, stores the list, pushes
        // mPickBean, labels the tab with the selected name and selects that tab.
        if (select.getProvince() != null) {
            AddressPickBean.AddressItemBean bean = new AddressPickBean.AddressItemBean();

            List<AddressAllNetEntity.DataBean.AllBean.ProvincesBean> provinces = all.getProvinces();

            List<AddressPickBean.AddressItemBean.DataBean> list = new ArrayList<>();

            for (AddressAllNetEntity.DataBean.AllBean.ProvincesBean provincesBean : provinces) {
                AddressPickBean.AddressItemBean.DataBean pickDataBean = new AddressPickBean.AddressItemBean.DataBean();
                pickDataBean.setCode(provincesBean.getCode());
                pickDataBean.setId(provincesBean.getId());
                pickDataBean.setLevel(provincesBean.getLevel());
                pickDataBean.setName(provincesBean.getName());
                pickDataBean.setLongitude(provincesBean.getLongitude());
                pickDataBean.setLatitude(provincesBean.getLatitude());
                pickDataBean.setExtentYMin(provincesBean.getExtentYMin());
                pickDataBean.setExtentYMax(provincesBean.getExtentYMax());
                pickDataBean.setExtentXMin(provincesBean.getExtentXMin());
                pickDataBean.setExtentXMax(provincesBean.getExtentXMax());
                list.add(pickDataBean);

                if (provincesBean.getId() == select.getProvince().getId()) {
                    mAddressView.setAddressProvinceBean(pickDataBean);
                }
            }

            bean.setData(list);
            mPickBean.setProvince(bean);
            mAddressView.addData(mPickBean);
            mAddressView.setTabText(0, select.getProvince().getName());
            mAddressView.selectTab(0);
            // Confirming is shown only when this level is the configured click level.
            if (mClickLevel == AddressLevel.PROVINCE) {
                onShow(true);
            }
        }

        // Blocks run from province to village, so the tab selected last is the deepest prefilled
        // level; e.g. a path that ends at a town leaves tab 3 selected.
        if (select.getCity() != null) {
            AddressPickBean.AddressItemBean bean = new AddressPickBean.AddressItemBean();

            List<AddressAllNetEntity.DataBean.AllBean.CitiesBean> cities = all.getCities();

            List<AddressPickBean.AddressItemBean.DataBean> list = new ArrayList<>();

            for (AddressAllNetEntity.DataBean.AllBean.CitiesBean citiesBean : cities) {
                AddressPickBean.AddressItemBean.DataBean pickDataBean = new AddressPickBean.AddressItemBean.DataBean();
                pickDataBean.setCode(citiesBean.getCode());
                pickDataBean.setId(citiesBean.getId());
                pickDataBean.setLevel(citiesBean.getLevel());
                pickDataBean.setName(citiesBean.getName());
                pickDataBean.setLatitude(citiesBean.getLatitude());
                pickDataBean.setLongitude(citiesBean.getLongitude());
                pickDataBean.setExtentYMin(citiesBean.getExtentYMin());
                pickDataBean.setExtentYMax(citiesBean.getExtentYMax());
                pickDataBean.setExtentXMin(citiesBean.getExtentXMin());
                pickDataBean.setExtentXMax(citiesBean.getExtentXMax());
                list.add(pickDataBean);

                if (citiesBean.getId() == select.getCity().getId()) {
                    mAddressView.setAddressCityBean(pickDataBean);
                }
            }

            bean.setData(list);
            mPickBean.setCity(bean);
            mAddressView.addData(mPickBean);
            mAddressView.setTabText(1, select.getCity().getName());
            mAddressView.selectTab(1);
            if (mClickLevel == AddressLevel.CITY) {
                onShow(true);
            }
        }

        if (select.getCounty() != null) {
            AddressPickBean.AddressItemBean bean = new AddressPickBean.AddressItemBean();

            List<AddressAllNetEntity.DataBean.AllBean.CountiesBean> counties = all.getCounties();

            List<AddressPickBean.AddressItemBean.DataBean> list = new ArrayList<>();

            for (AddressAllNetEntity.DataBean.AllBean.CountiesBean countiesBean : counties) {
                AddressPickBean.AddressItemBean.DataBean pickDataBean = new AddressPickBean.AddressItemBean.DataBean();
                pickDataBean.setCode(countiesBean.getCode());
                pickDataBean.setId(countiesBean.getId());
                pickDataBean.setLevel(countiesBean.getLevel());
                pickDataBean.setName(countiesBean.getName());
                pickDataBean.setLatitude(countiesBean.getLatitude());
                pickDataBean.setLongitude(countiesBean.getLongitude());
                pickDataBean.setExtentYMin(countiesBean.getExtentYMin());
                pickDataBean.setExtentYMax(countiesBean.getExtentYMax());
                pickDataBean.setExtentXMin(countiesBean.getExtentXMin());
                pickDataBean.setExtentXMax(countiesBean.getExtentXMax());
                list.add(pickDataBean);

                if (countiesBean.getId() == select.getCounty().getId()) {
                    mAddressView.setAddressDistrictBean(pickDataBean);
                }
            }

            bean.setData(list);
            mPickBean.setDistrict(bean);
            mAddressView.addData(mPickBean);
            mAddressView.setTabText(2, select.getCounty().getName());
            mAddressView.selectTab(2);
            if (mClickLevel == AddressLevel.COUNTY) {
                onShow(true);
            }
        }

        if (select.getTown() != null) {
            AddressPickBean.AddressItemBean bean = new AddressPickBean.AddressItemBean();

            List<AddressAllNetEntity.DataBean.AllBean.TownsBean> towns = all.getTowns();

            List<AddressPickBean.AddressItemBean.DataBean> list = new ArrayList<>();

            for (AddressAllNetEntity.DataBean.AllBean.TownsBean townsBean : towns) {
                AddressPickBean.AddressItemBean.DataBean pickDataBean = new AddressPickBean.AddressItemBean.DataBean();
                pickDataBean.setCode(townsBean.getCode());
                pickDataBean.setId(townsBean.getId());
                pickDataBean.setLevel(townsBean.getLevel());
                pickDataBean.setName(townsBean.getName());
                pickDataBean.setLatitude(townsBean.getLatitude());
                pickDataBean.setLongitude(townsBean.getLongitude());
                pickDataBean.setExtentYMin(townsBean.getExtentYMin());
                pickDataBean.setExtentYMax(townsBean.getExtentYMax());
                pickDataBean.setExtentXMin(townsBean.getExtentXMin());
                pickDataBean.setExtentXMax(townsBean.getExtentXMax());
                list.add(pickDataBean);

                if (townsBean.getId() == select.getTown().getId()) {
                    mAddressView.setAddressTownBean(pickDataBean);
                }
            }

            bean.setData(list);
            mPickBean.setTown(bean);
            mAddressView.addData(mPickBean);
            mAddressView.setTabText(3, select.getTown().getName());
            mAddressView.selectTab(3);
            if (mClickLevel == AddressLevel.TOWN) {
                onShow(true);
            }
        }

        if (select.getVillage() != null) {
            AddressPickBean.AddressItemBean bean = new AddressPickBean.AddressItemBean();

            List<AddressAllNetEntity.DataBean.AllBean.VillagesBean> villages = all.getVillages();

            List<AddressPickBean.AddressItemBean.DataBean> list = new ArrayList<>();

            for (AddressAllNetEntity.DataBean.AllBean.VillagesBean villagesBean : villages) {
                AddressPickBean.AddressItemBean.DataBean pickDataBean = new AddressPickBean.AddressItemBean.DataBean();
                pickDataBean.setCode(villagesBean.getCode());
                pickDataBean.setId(villagesBean.getId());
                pickDataBean.setLevel(villagesBean.getLevel());
                pickDataBean.setName(villagesBean.getName());
                pickDataBean.setLatitude(villagesBean.getLatitude());
                pickDataBean.setLongitude(villagesBean.getLongitude());
                pickDataBean.setExtentYMin(villagesBean.getExtentYMin());
                pickDataBean.setExtentYMax(villagesBean.getExtentYMax());
                pickDataBean.setExtentXMin(villagesBean.getExtentXMin());
                pickDataBean.setExtentXMax(villagesBean.getExtentXMax());
                list.add(pickDataBean);


                if (villagesBean.getId() == select.getVillage().getId()) {
                    mAddressView.setAddressVillageBean(pickDataBean);
                }
            }

            bean.setData(list);
            mPickBean.setVillage(bean);
            mAddressView.addData(mPickBean);
            mAddressView.setTabText(4, select.getVillage().getName());
            mAddressView.selectTab(4);
            if (mClickLevel == AddressLevel.VILLAGE) {
                onShow(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the search screen launched with request code 100 is
        // handled. Its bean, read under "divisionsBean", is forwarded under
        // INTENT_RESULT_ADDRESS_BEAN, so the caller reads one key whichever way the address was
        // chosen.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            AddressBean divisionsBean = (AddressBean) data.getSerializableExtra("divisionsBean");

            Intent intent = new Intent();
            intent.putExtra(INTENT_RESULT_ADDRESS_BEAN, divisionsBean);

            setResult(RESULT_OK, intent);

            finish();
        }
    }
}
