/*
 * Shows survey tasks grouped by date in an expandable list and drives a presenter that does the
 * querying, deleting and uploading. onCreate builds the views first and then initData, which
 * creates the presenter, starts a location fix and registers a local broadcast receiver for filter
 * results before loading the date groups. The presenter answers through the View callbacks. Those
 * callbacks refill the shared mFarmedTimeEntityList in place, and the adapter renders from that
 * list. The address picker, the filter drawer, the "mine" toggle, pull-to-refresh and results from
 * the create/edit screen all end in flushTime or flushList. Both send the shared mFilterEntity and
 * isSelectMe.
 */
package com.lorvevik.picc.farmed.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.common.source.local.box.BoxStoreManager;
import com.lorvevik.picc.MyObjectBox;
import com.lorvevik.picc.R;
import com.lorvevik.picc.address.AddressSelectorActivity;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.data.locate.CustomLocateRemoteDataSource;
import com.lorvevik.picc.custom.util.DeviceUtil;
import com.lorvevik.picc.farmed.create.CreateFarmedSurveyTaskActivity;
import com.lorvevik.picc.farmed.filter.FilterFarmedFragment;
import com.lorvevik.picc.farmed.filter.data.FarmedFilterEntity;
import com.lorvevik.picc.farmed.list.adapter.FarmedListAdapter;
import com.lorvevik.picc.farmed.list.data.FarmedSurveyListRemoteDataSource;
import com.lorvevik.picc.farmed.list.data.entity.FarmedSurveyEntity;
import com.lorvevik.picc.farmed.list.data.entity.FarmedTimeEntity;
import com.lorvevik.picc.farmed.photo.data.FarmedSurveyPhotoRemoteDataSource;
import com.lorvevik.tool.BackHandlerHelper;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.tool.file.StorageUtils;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;
import com.lorvevik.ui.event.OnNoDoubleClickListener;
import com.lorvevik.ui.widget.MultiStateView;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.address.AddressLevel;
import com.lorvevik.ui.widget.dialog.CustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FarmedSurveyListActivity extends AppBaseActivity implements View.OnClickListener, OnRefreshListener, FarmedSurveyListContract.View, FarmedListAdapter.LoadItemClickListener, FarmedListAdapter.ItemClickListener, FarmedListAdapter.ItemDeleteClickListener, FarmedListAdapter.UploadItemImageListener {

    /**
     * LOCAL_FILTER_ACTION is handed to the filter fragment under the FILTER_ACTION key, and
     * MyBroadcastReceiver listens for it. FILTER_LOCAL is the key for the FarmedFilterEntity both
     * in the fragment arguments and in the broadcast extra.
     */
    public static final String LOCAL_FILTER_ACTION = "FarmedSurveyListActivity.local_filter_action";
    public static final String FILTER_ACTION = "filter_action";
    public static final String FILTER_LOCAL = "filter_local";

    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView mVillageName;
    /**
     * The adapter is given this list instance in initView. It is cleared and refilled rather than
     * replaced, so the adapter and the group indices ("parent") sent to the presenter keep
     * referring to the same list.
     */
    private List<FarmedTimeEntity> mFarmedTimeEntityList;
    private FarmedListAdapter mAdapter;
    private ImageView mIvFilter;
    private ImageView mIvFilterList;

    private FarmedSurveyListContract.Presenter mPresenter;
    private MultiStateView mMultiStateView;
    private LinearLayout mLlFilterList;
    private TextView mTvFilterList;
    /**
     * Sent with every query. The address picker result sets its code and level, and the filter
     * broadcast sets its people and date fields, so each source keeps the other's fields.
     */
    private FarmedFilterEntity mFilterEntity = new FarmedFilterEntity();///筛选查询实体类

    private DrawerLayout mDrawerLayout;
    private FrameLayout mDrawerContent;
    private FilterFarmedFragment mFragment;
    private LocalBroadcastManager mBroadcastManager;
    private MyBroadcastReceiver mReceiver;
    /**
     * Starts true, which matches the checked icon set in initView. Toggled by ll_filter_list and
     * passed to the presenter as isMe.
     */
    private boolean isSelectMe = Boolean.TRUE;
    private MapLocationOperation mOperation;
    /**
     * mAddressBean is the area picked in AddressSelectorActivity and is used to preselect it next
     * time. mSelectAddress is the village resolved from the device location.
     */
    private AddressBean mAddressBean;
    private AddressBean mSelectAddress;

    /**
     * Stops location updates at the first fix, so each start leads to a single village lookup. The
     * coordinates have already passed through the GCJ-02 to WGS-84 transform set in initData.
     */
    private IMapLocationChangedListener mListener = new IMapLocationChangedListener() {
        @Override
        public void onMapLocationChangedListener(ILocation iLocation) {
            mOperation.stop();
            mPresenter.queryVillageByPoint(iLocation.getLongitude(), iLocation.getLatitude());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initData because flushTime's callbacks use the adapter, refresh
        // layout and state view created there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmed_survey_list);
        initView();
        initData();
    }

    private void initData() {
        mPresenter = new FarmedSurveyListPresenter(this,new FarmedSurveyListRemoteDataSource(),new FarmedSurveyPhotoRemoteDataSource(),new CustomLocateRemoteDataSource());
        mOperation = new MapLocationOperation(this);
        // Low accuracy with a 3000 ms interval. The listener is attached before start so the first
        // fix reaches it.
        mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
        mOperation.setInterval(3000);
        mOperation.setTransform(new TransformGcj02ToWgs84());
        mOperation.setMapLocationChangedListener(mListener);
        mOperation.start();
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        mReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOCAL_FILTER_ACTION);
        // Unregistered in onDestroy.
        mBroadcastManager.registerReceiver(mReceiver, intentFilter);

        //加载默认数据-时间列表数据及时间查询下第一条数据
        flushTime();
    }

    private void initView() {

        findViewById(R.id.iv_back).setOnClickListener(this);
        // Opens the picker with request code 0, limited from province down to village. The current
        // selection's level and code are passed only when one exists.
        findViewById(R.id.ll_select_location).setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("intentAddressLevel", AddressLevel.VILLAGE);
                bundle.putSerializable("intentAddressClickLevel", AddressLevel.PROVINCE);
                if (mAddressBean != null) {
                    bundle.putInt("intentAddressSelectLevel", mAddressBean.getLevel());
                    bundle.putLong("intentAddressSelectCode", mAddressBean.getCode());
                }
                Intent intent = new Intent(FarmedSurveyListActivity.this, AddressSelectorActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
        mVillageName = (TextView) findViewById(R.id.villageName);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        findViewById(R.id.rl_add_farmed_task).setOnClickListener(this);
        mIvFilter = (ImageView) findViewById(R.id.iv_filter);
        mIvFilter.setOnClickListener(this);
        mFarmedTimeEntityList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FarmedListAdapter(this, mFarmedTimeEntityList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemDeleteClickListener(this);
        mAdapter.setOnUploadItemImageListener(this);
        mAdapter.setOnLoadItemClickListener(this);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is enabled, and it reloads the date groups.
        mSmartRefreshLayout.setEnableLoadMore(Boolean.FALSE);

        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mLlFilterList = (LinearLayout) findViewById(R.id.ll_filter_list);
        mIvFilterList = (ImageView) findViewById(R.id.iv_filter_list);
        mIvFilterList.setImageResource(R.mipmap.icon_con_check);
        mTvFilterList = (TextView) findViewById(R.id.tv_filter_list);
        mLlFilterList.setOnClickListener(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerContent = (FrameLayout) findViewById(R.id.drawer_content);
        // Locked closed so swipe gestures cannot open it. showDrawerLayout opens it
        // programmatically from the filter icon.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        initDrawerWidth(mDrawerContent);
        StatusBarUtil.setColorForDrawerLayout(this, mDrawerLayout, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * 初始化右侧抽屉布局的宽度
     */
    private void initDrawerWidth(View view) {
        ViewGroup.LayoutParams param = view.getLayoutParams();
        // Divides before multiplying in integers, e.g. width 1080 gives 1080/5*4 = 864 and width
        // 1079 gives 215*4 = 860.
        param.width = DeviceUtil.getDeviceWidth(this) / 5 * 4;
        view.setLayoutParams(param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter:
                showDrawerLayout();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_add_farmed_task:
                Intent intent = new Intent(this, CreateFarmedSurveyTaskActivity.class);
                intent.putExtra("is_show_info", false);
                // The located village is passed only when it resolved to level 4. A RESULT_OK from
                // request code 2 reloads the date groups.
                if(mSelectAddress!=null&&mSelectAddress.getLevel()==4) {
                    intent.putExtra("select_village", mSelectAddress);
                }
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_filter_list:
                // Flips the mine/all toggle, restyles the chip text, icon and background to match,
                // and reloads the groups with the new isMe value.
                isSelectMe = !isSelectMe;
                mTvFilterList.setTextColor(!isSelectMe?getResources().getColor(R.color.black_90):getResources().getColor(R.color.color_db3c27));
                mIvFilterList.setImageResource(!isSelectMe?R.mipmap.icon_con_unchecked:R.mipmap.icon_con_check);
                mLlFilterList.setBackground(!isSelectMe?getResources().getDrawable(R.drawable.filter_select_uncheck_background):getResources().getDrawable(R.drawable.filter_select_check_background));
                flushTime();
                break;
            default:
                break;
        }
    }

    /**
     * 抽屉弹框
     */
    private void showDrawerLayout() {
        // Toggles the drawer. A fresh filter fragment is built on each open so it starts from the
        // current mFilterEntity.
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawer(Gravity.END);
        } else {
            initFilterDrawer();
            mDrawerLayout.openDrawer(Gravity.END);
        }
    }

    private void initFilterDrawer() {
        mFragment = new FilterFarmedFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FILTER_ACTION, LOCAL_FILTER_ACTION);
        bundle.putSerializable(FILTER_LOCAL, mFilterEntity);
        mFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replaces any earlier filter fragment in drawer_content, so only the newest one is
        // attached.
        fragmentManager.beginTransaction().replace(R.id.drawer_content, mFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for all three request codes.
        if (resultCode != RESULT_OK) return;
        if(requestCode == 0) {
            if (data == null) return;
            AddressBean addressBean = (AddressBean) data.getExtras().getSerializable("intentResultAddressBean");
            if (addressBean == null) return;
            mAddressBean = addressBean;
            mVillageName.setText(addressBean.getShowName());
            //存储mAddressCode和选筛选条件中
            mFilterEntity.setCode(String.valueOf(mAddressBean.getCode()));
            mFilterEntity.setLevel(String.valueOf(mAddressBean.getLevel()));
            flushTime();
        }else if(requestCode == 1) {
            //修改则刷新列表
            if(data==null)return;
            // The edit screen returns the group index it was opened with. The default of -1 means
            // no index was returned, and then nothing reloads.
            int position = data.getIntExtra("parent_position",-1);
            if(position!=-1)
                flushList(position);
        }else if(requestCode == 2) {
            //添加则刷新时间列表
            flushTime();
        }
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        flushTime();
    }

    /**
     * 刷新时间数据
     */
    private void flushTime() {
        mPresenter.queryFarmedTimeList(mFilterEntity,isSelectMe);
    }

    /**
     * 刷新列表数据
     */
    private void flushList(int position) {
        // Returns without a query on an empty list or an index past the end, e.g. size 3 with
        // position 3.
        if (mFarmedTimeEntityList == null || mFarmedTimeEntityList.size() <= 0 || mFarmedTimeEntityList.size()<=position)
            return;
        FarmedTimeEntity farmedTimeEntity = mFarmedTimeEntityList.get(position);
        // Obtains the BoxStoreManager for the database directory before the presenter call. delete
        // and upload do the same.
        initDataSource();
        mPresenter.queryFarmedSurveyList(position, String.valueOf(farmedTimeEntity.getDate()), mFilterEntity,isSelectMe);
    }


    @Override
    public void queryVillageComplete(AddressBean addressBean) {
        // A null lookup result keeps the previously located village.
        if(addressBean==null)
            return;
        mSelectAddress = addressBean;
    }

    /**
     * Fills one group's items from a presenter reply keyed by group index.
     */
    @Override
    public void showFarmedSurveyList(int parent, List<FarmedSurveyEntity> farmedSurveyEntityList) {
        // The parent index comes from the request: a reply for a group that is gone since (the
        // list was reloaded, e.g. after a delete) is dropped.
        if (parent >= mFarmedTimeEntityList.size())
            return;
        mFarmedTimeEntityList.get(parent).setFarmedSurveyEntityList(farmedSurveyEntityList);
        // Marks the group's items as loaded, so loadItemClick can re-expand it without another
        // query.
        mFarmedTimeEntityList.get(parent).setAdd(Boolean.TRUE);
        mAdapter.flushAdapter(mFarmedTimeEntityList);
    }

    private void checkEmpty() {
        if (mFarmedTimeEntityList.isEmpty()) {
            // 空视图
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            // 内容视图
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    @Override
    public void successDeleteFarmedSurveyTask(int parentPosition) {
        // Adjusts the group's count locally. With count 3, the count becomes 2 and that group's
        // items are reloaded. With count 1, the group is removed, later groups shift down one
        // index, and the empty state is rechecked.
        FarmedTimeEntity farmedTimeEntity = mFarmedTimeEntityList.get(parentPosition);
        int count = farmedTimeEntity.getCount();
        count --;
        if(count>0){
            farmedTimeEntity.setCount(count);
            flushList(parentPosition);
        }else{
            mFarmedTimeEntityList.remove(parentPosition);
            mAdapter.flushAdapter(mFarmedTimeEntityList);
            checkEmpty();
        }
    }

    @Override
    public void successUploadFarmedSurveyImage(int parentPosition,FarmedSurveyEntity farmedSurveyEntity) {
        FarmedTimeEntity farmedTimeEntity = mFarmedTimeEntityList.get(parentPosition);
        List<FarmedSurveyEntity> farmedSurveyEntityList = farmedTimeEntity.getFarmedSurveyEntityList();
        // Finds the uploaded task by id and copies only its remain-image flag. It stops at the
        // first match, and nothing refreshes if no id matches.
        for(int i=0;i<farmedSurveyEntityList.size();i++){
            FarmedSurveyEntity entity = farmedSurveyEntityList.get(i);
            if(entity.getId() == farmedSurveyEntity.getId()){
                entity.setRemainImage(farmedSurveyEntity.isRemainImage());
                mAdapter.flushAdapter(mFarmedTimeEntityList);
                break;
            }
        }
    }

    @Override
    public void showFarmedTimeList(List<FarmedTimeEntity> farmedTimeEntityList) {
        // Ends the pull-to-refresh animation whatever triggered the load.
        mSmartRefreshLayout.finishRefresh();
        // Refills the shared list in place instead of assigning a new one, which keeps the
        // adapter's reference valid.
        mFarmedTimeEntityList.clear();
        mFarmedTimeEntityList.addAll(farmedTimeEntityList);
        mAdapter.flushAdapter(mFarmedTimeEntityList);
        checkEmpty();
        // Only the first group is expanded here, and its items are requested right away. Other
        // groups load when the user expands them.
        if (mFarmedTimeEntityList.size() > 0) {
            mFarmedTimeEntityList.get(0).setShow(Boolean.TRUE);
            flushList(0);
        }
    }

    @Override
    public void showFarmedTimeCount(int count) {
        ToastUtil.showToast("共"+count+"宗");
    }

    @Override
    public void setPresenter(FarmedSurveyListContract.Presenter presenter) {
        // Replaces the presenter built in initData.
        this.mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message) {
        showMessageInfo(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and releases location updates, tears down the drawer fragment and unregisters the
        // receiver registered in initData.
        if (mOperation != null) {
            mOperation.stop();
            mOperation.destroy();
        }
        if (mFragment != null) {
            mFragment.onDestroy();
            mFragment = null;
        }
        mBroadcastManager.unregisterReceiver(mReceiver);
    }

    @Override
    public void loadItemClick(int position) {
        // Collapsing keeps the loaded items. Expanding queries only when the group's items were
        // never loaded (isAdd false) and otherwise just redraws.
        boolean isShow = mFarmedTimeEntityList.get(position).isShow();
        if(isShow){//缩小
            mFarmedTimeEntityList.get(position).setShow(Boolean.FALSE);
            mAdapter.flushAdapter(mFarmedTimeEntityList);
        }else{//放大
            boolean isAdd = mFarmedTimeEntityList.get(position).isAdd();
            mFarmedTimeEntityList.get(position).setShow(Boolean.TRUE);
            if(isAdd){
                mAdapter.flushAdapter(mFarmedTimeEntityList);
            }else{
                flushList(position);
            }

        }

    }

    @Override
    public void itemClick(int parent, int child) {
        // Opens the task in view mode with request code 1. parent_position is returned so
        // onActivityResult reloads just that group.
        Intent intent = new Intent(this,CreateFarmedSurveyTaskActivity.class);
        intent.putExtra("is_show_info",true);
        intent.putExtra("farmed_id",mFarmedTimeEntityList.get(parent).getFarmedSurveyEntityList().get(child).getId());
        intent.putExtra("parent_position",parent);
        startActivityForResult(intent,1);
    }

    @Override
    public void deleteItem(int parent, int child) {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setMessage("是否要删除该任务");
        customDialog.setNegativeButton("取消", new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

            }
        });
        // Indices are captured when the dialog opens and are read from the list when the user
        // confirms. A successful delete comes back through successDeleteFarmedSurveyTask.
        customDialog.setPositiveButton("确定", new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                initDataSource();
                FarmedTimeEntity farmedTimeEntity = mFarmedTimeEntityList.get(parent);
                mPresenter.deleteFarmedSurveyTask(parent,farmedTimeEntity.getFarmedSurveyEntityList().get(child).getId());
            }
        });
        customDialog.show();
    }

    @Override
    public void uploadImage(int parent, int child) {
        initDataSource();
        // Sends the whole task entity. The success reply is matched back by id in
        // successUploadFarmedSurveyImage.
        mPresenter.uploadFarmedSurveyImage(parent,mFarmedTimeEntityList.get(parent).getFarmedSurveyEntityList().get(child));
    }

    /**
     * 初始化数据源
     */
    private void initDataSource(){
        // Database directory under the storage root returned by StorageUtils, shared by every
        // presenter call that goes through initDataSource.
        String dbDir = StorageUtils.getSdCardPath()+ "/.picc-gago/picc/db/";
        BoxStoreManager.getInstance(MyObjectBox.class, new File(dbDir),getApplicationContext());
    }

    private boolean isReset(FarmedFilterEntity filterEntity) {
        // True when the filter is at its defaults: people text "全部" and both create dates -1. It
        // selects the plain filter icon instead of the coloured one.
        return "全部".equals(filterEntity.getPeopleText()) && -1 == filterEntity.getStartCreateDate() && -1 == filterEntity.getEndCreateDate();
    }

    @Override
    public void onBackPressed() {
        // BackHandlerHelper gets the first chance at the back press. After that an open drawer is
        // closed, and only then does the activity go back.
        if (!BackHandlerHelper.handleBackPress(this)) {
            if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                mDrawerLayout.closeDrawer(Gravity.END);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 接收广播通知
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (LOCAL_FILTER_ACTION.equals(action)) {///筛选Fragment传来的筛选页数据
                // Copies only the people and date fields onto the existing filter, so the address
                // code and level chosen earlier stay in the query.
                FarmedFilterEntity rescustomFilterEntity = (FarmedFilterEntity) intent.getSerializableExtra(FILTER_LOCAL);
                mFilterEntity.setPeople(rescustomFilterEntity.getPeople());
                mFilterEntity.setPeopleText(rescustomFilterEntity.getPeopleText());
                mFilterEntity.setStartCreateDate(rescustomFilterEntity.getStartCreateDate());
                mFilterEntity.setEndCreateDate(rescustomFilterEntity.getEndCreateDate());
                // The icon reflects whether the filter differs from defaults, and the groups are
                // reloaded with the new filter.
                mIvFilter.setImageResource(isReset(mFilterEntity) ? R.mipmap.icon_screen_22 : R.mipmap.icon_screen_22_color);
                flushTime();
            }
        }
    }
}
