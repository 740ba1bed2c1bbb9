/*
 * Shows a tree of organizations and their users, loaded once from the network, and lets the user
 * open an organization, tick single users or whole organizations, and send the ticked users back
 * to the caller by local broadcast. refreshData flattens the tree into two flat lists:
 * mOrganizationList, linked by parentId, and mUserList, linked by organizationId. On each call,
 * flushAdapter picks from these lists the rows whose parent is mSelectOrganizationId. Each
 * Organization holds a selectNumber tally and a state of 0, 1 or 2. Every toggle must push changes
 * down through selectOrganizationAll or finishOrganizationAll, and up the parent chain through
 * selectUserNumber.
 */
package com.lorvevik.picc.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseFragment;
import com.lorvevik.picc.custom.data.CustomSelectTypeEntity;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.filter.data.FilterListRemoteDataSource;
import com.lorvevik.picc.filter.data.FilterTypeEnum;
import com.lorvevik.picc.filter.data.entity.Organization;
import com.lorvevik.picc.filter.data.entity.PeopleFilterNetEntity;
import com.lorvevik.picc.filter.data.entity.User;
import com.lorvevik.tool.FragmentBackHandler;
import com.lorvevik.ui.widget.ToastUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class PeopleFilterFragment extends AppBaseFragment
        implements PeopleFilterContract.View, FragmentBackHandler
        , CommonTitleBar.OnTitleBarListener
        , View.OnClickListener {

    public static final String FILTER_TYPE = "filter_type";

    /**
     * Sent as the TYPE extra on submit; nothing here reassigns it, so it is always
     * EXECUTIVE_STAFF.
     */
    private FilterTypeEnum mEnum = FilterTypeEnum.EXECUTIVE_STAFF;

    /**
     * 查勘筛选返回的intent action
     */
    public static final String BACK_FILTER_ACTION = "FilterSurveyFragment.back_filter_action";
    /**
     * 本地筛选返回的intent action
     */
    public static final String LOCAL_FILTER_ACTION = "FilterSurveyFragment.local_filter_action";
    /**
     * filter返回到查询界面的预传参key
     */
    public static final String DATA = "data";
    /**
     * filter返回到查询界面的预传参key
     */
    public static final String TYPE = "type";
    /**
     * 标题栏
     */
    private CustomTitleBar mTitleBar;
    /**
     * rv
     */
    private RecyclerView mRecyclerView;
    /**
     * Built in onCreateView; setPresenter can replace it.
     */
    private PeopleFilterContract.Presenter mPresenter;

    /**
     * 组织机构列表
     */
    private List<Organization> mOrganizationList = new ArrayList<>();
    /**
     * 人列表
     */
    private List<User> mUserList = new ArrayList<>();

    /**
     * 当前选中的组织机构
     */
    private int mSelectOrganizationId = -1;
    /**
     * Back row for going up one level; flushAdapter shows it only when below the top level.
     */
    private LinearLayout mLlBack;
    private TextView mTvOrganizationName;
    /**
     * Shows "(n)", the number of selected users under the currently opened organization, or is
     * empty when n is 0.
     */
    private TextView mTvNumber;

    /**
     * persons
     */
    private List<CustomSelectTypeEntity> mDatas = new ArrayList<>();
    private PeopleFilterAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter must exist before initData asks it to load. initView must run first too,
        // because the load's callback ends in refreshData, which writes to the views.
        mPresenter = new PeopleFilterPresenter(this, new FilterListRemoteDataSource());
        View view = inflater.inflate(R.layout.fragment_people_filtert, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mTitleBar = (CustomTitleBar) view.findViewById(R.id.titleBar);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.tv_clear).setOnClickListener(this);
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        mTitleBar.setListener(this);

        mLlBack = (LinearLayout) view.findViewById(R.id.ll_back);
        mLlBack.setOnClickListener(this);
        mTvOrganizationName = (TextView) view.findViewById(R.id.tv_organization_name);
        mTvNumber = (TextView) view.findViewById(R.id.tv_number);
        // The screen starts at the -1 level, where there is no parent to go back to.
        if (mLlBack.getVisibility() == View.VISIBLE) {
            mLlBack.setVisibility(View.GONE);
        }

    }

    private void initData() {
        mTitleBar.getCenterTextView().setText(R.string.executive_staff);
        mPresenter.selectExecutiveStaff();
    }

    @Override
    public void setPresenter(PeopleFilterContract.Presenter presenter) {
        mPresenter = presenter;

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
    public boolean onBackPressed() {
        // Returning true tells the host the back press was handled here.
        mActivity.getSupportFragmentManager().popBackStackImmediate();
        return true;
    }

    @Override
    public void onClicked(View v, int action, String title) {
        switch (action) {
            // Action 2 leaves the screen; onDestroy then broadcasts BACK_FILTER_ACTION to the
            // caller.
            case CommonTitleBar.ACTION_LEFT_BUTTON:
                onBackPressed();
                break;
            case CommonTitleBar.ACTION_RIGHT_TEXT:
                // Clears every selection by resetting the organization with id 1 and all its
                // descendants, then refreshes the header count of the opened organization.
                finishOrganizationAll(getOrganization(1));
                if (mSelectOrganizationId != -1) {
                    Organization organization = getOrganization(mSelectOrganizationId);
                    if (organization.getSelectNumber() != 0) {
                        mTvNumber.setText("(" + organization.getSelectNumber() + ")");
                    } else {
                        mTvNumber.setText("");
                    }

                }
                flushAdapter();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Fires on every destroy, whether or not anything was submitted.
        super.onDestroy();
        Intent intent = new Intent();
        intent.setAction(BACK_FILTER_ACTION);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * 收集所有选中的人员并广播返回；没有选中任何人时只提示
     */
    private void sendDatas() {
        // Collects selected users from every organization, not only the ones currently on screen.
        ArrayList<CustomSelectTypeEntity> datas = new ArrayList<>();
        for (int i = 0; i < mUserList.size(); i++) {
            User user = mUserList.get(i);

            if (user.isSelect()) {
                CustomSelectTypeEntity entity = new CustomSelectTypeEntity();
                entity.setName(user.getName());
                entity.setId(user.getId());
                datas.add(entity);
            }
        }
        // With nothing selected, only a toast is shown and the screen stays open.
        if (datas.size() <= 0) {
            ToastUtil.showToast("\u8bf7\u9009\u62e9\u8981\u7b5b\u9009\u7684\u4eba\u5458");
        } else {
            Intent intent = new Intent();
            intent.putExtra(DATA, datas);
            intent.putExtra(TYPE, mEnum);
            intent.setAction(LOCAL_FILTER_ACTION);
            // The list goes out under DATA and the filter type under TYPE, then the fragment pops
            // itself off the back stack.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            onBackPressed();
        }
    }

    @Override
    public void refreshData(PeopleFilterNetEntity peopleFilterNetEntity) {
        // Only the first element of the response is used, as the single top organization. On the
        // first load mSelectOrganizationId is -1, so this becomes its parentId.
        PeopleFilterNetEntity.OrganizationBean organizationBean = peopleFilterNetEntity.getData().get(0);
        Organization organ = new Organization();
        organ.setId(organizationBean.getId());
        organ.setParentId(mSelectOrganizationId);
        organ.setName(organizationBean.getName());
        organ.setCount(organizationBean.getCount());
        mOrganizationList.add(organ);
        // Organizations and users are flattened by separate recursions over the same tree.
        addOrganization(organizationBean.getId(), organizationBean.getOrganizations());
        addUser(organizationBean);

        flushAdapter();
    }

    /**
     * 按当前选中的组织机构刷新列表中的下级机构和人员
     */
    private void flushAdapter() {
        // For example, with mSelectOrganizationId 1, the list shows the organizations whose
        // parentId is 1 and the users whose organizationId is 1.
        if (mSelectOrganizationId != -1) {
            mLlBack.setVisibility(View.VISIBLE);
        } else {
            mLlBack.setVisibility(View.GONE);
        }

        List<User> users = new ArrayList<>();
        List<Organization> organizations = new ArrayList<>();
        for (int i = 0; i < mOrganizationList.size(); i++) {
            if (mOrganizationList.get(i).getParentId() == mSelectOrganizationId) {
                organizations.add(mOrganizationList.get(i));
            }
        }
        for (int i = 0; i < mUserList.size(); i++) {
            if (mUserList.get(i).getOrganizationId() == mSelectOrganizationId) {
                users.add(mUserList.get(i));
            }
        }
        // The adapter is created on the first flush, after the asynchronous load, so its listeners
        // are attached only once.
        if (mAdapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            mAdapter = new PeopleFilterAdapter(mActivity, organizations, users);
            mRecyclerView.setAdapter(mAdapter);
            setListener();
        } else {
            mAdapter.flushAdapter(organizations, users);
        }

    }

    /**
     * Depth-first flattening: each child is added with its parent's id, then its own children
     * follow. For example, root 1 with children 2 and 3, where 2 has child 4, adds 2 (parent 1), 4
     * (parent 2), then 3 (parent 1).
     */
    private void addOrganization(int parentId, List<PeopleFilterNetEntity.OrganizationBean> organizations) {
        if (organizations != null && organizations.size() > 0) {
            for (PeopleFilterNetEntity.OrganizationBean or : organizations) {
                Organization organ = new Organization();
                organ.setId(or.getId());
                organ.setParentId(parentId);
                organ.setName(or.getName());
                organ.setCount(or.getCount());
                mOrganizationList.add(organ);
                addOrganization(or.getId(), or.getOrganizations());
            }
        }
    }

    /**
     * Each user is tied to the organization it is listed under; the loop then descends into every
     * child organization.
     */
    private void addUser(PeopleFilterNetEntity.OrganizationBean organizationBean) {
        List<PeopleFilterNetEntity.OrganizationBean.UserBean> userList = organizationBean.getUsers();
        if (userList != null && userList.size() > 0) {
            for (PeopleFilterNetEntity.OrganizationBean.UserBean userBean : userList) {
                User user = new User();
                user.setId(userBean.getId());
                user.setName(userBean.getName());
                user.setOrganizationId(organizationBean.getId());

                mUserList.add(user);
            }
        }
        List<PeopleFilterNetEntity.OrganizationBean> organizations = organizationBean.getOrganizations();
        if (organizations != null && organizations.size() > 0) {
            for (PeopleFilterNetEntity.OrganizationBean bean : organizations) {
                addUser(bean);
            }
        }

    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new PeopleFilterAdapter.OnItemClickListener() {

            @Override
            public void itemClick(Organization organization) {
                // Opening an organization makes it the current level, so flushAdapter lists its
                // children and its own users.
                mTvOrganizationName.setText(organization.getName());
                if (organization.getSelectNumber() != 0) {
                    mTvNumber.setText("(" + organization.getSelectNumber() + ")");
                } else {
                    mTvNumber.setText("");
                }
                mSelectOrganizationId = organization.getId();
                flushAdapter();
            }
        });


        mAdapter.setOnSelectOrganizationListener(new PeopleFilterAdapter.OnSelectOrganizationListener() {
            @Override
            public void selectOrganization(Organization organization) {
                // State 2 means fully selected, so the tick toggles between everything and
                // nothing. The ancestors get the difference: with count 5 and selectNumber 2, each
                // parent gains 3. The organization's own tally is then set directly by
                // selectOrganizationAll or finishOrganizationAll.
                if (organization.getState() != 2) {
                    selectUserNumber(organization.getCount() - organization.getSelectNumber(), organization.getParentId());
                    selectOrganizationAll(organization);
                } else {
                    selectUserNumber(-organization.getSelectNumber(), organization.getParentId());
                    finishOrganizationAll(organization);
                }
                // The toggled organization is listed under the opened one, so its parent is the
                // organization whose count the header shows.
                Organization org = getOrganization(organization.getParentId());
                if (org != null) {
                    if (org.getSelectNumber() != 0) {
                        mTvNumber.setText("(" + org.getSelectNumber() + ")");
                    } else {
                        mTvNumber.setText("");
                    }
                }
                flushAdapter();
            }
        });


        mAdapter.setOnSelectUserListener(new PeopleFilterAdapter.OnSelectUserListener() {
            @Override
            public void selectUser(User user) {
                // Users are matched by id and flipped. The tallies from the user's organization
                // upward then change by +1 or -1 to follow the new value.
                for (int i = 0; i < mUserList.size(); i++) {
                    if (mUserList.get(i).getId() == user.getId()) {
                        mUserList.get(i).setSelect(!user.isSelect());
                        selectUserNumber(!mUserList.get(i).isSelect() ? -1 : 1, user.getOrganizationId());
                        break;
                    }
                }

                Organization organization = getOrganization(mSelectOrganizationId);
                if (organization.getSelectNumber() != 0) {
                    mTvNumber.setText("(" + organization.getSelectNumber() + ")");
                } else {
                    mTvNumber.setText("");
                }
                flushAdapter();
            }
        });


    }

    /**
     * 取消选中所有人
     *
     * @param organization
     */
    private void finishOrganizationAll(Organization organization) {
        // Accepts null, so a failed getOrganization lookup is ignored.
        if (organization != null) {
            // Resets this subtree only. Callers that need ancestors corrected must call
            // selectUserNumber before this.
            organization.setState(0);
            organization.setSelectNumber(0);
            for (int j = 0; j < mUserList.size(); j++) {
                if (mUserList.get(j).getOrganizationId() == organization.getId()) {
                    mUserList.get(j).setSelect(false);
                }
            }

            for (int j = 0; j < mOrganizationList.size(); j++) {
                if (mOrganizationList.get(j).getParentId() == organization.getId()) {
                    finishOrganizationAll(mOrganizationList.get(j));
                }
            }
        }

    }

    /**
     * 选中所有人
     *
     * @param organization
     */
    private void selectOrganizationAll(Organization organization) {

        organization.setState(2);
        // Treats count as the number of users in the whole subtree, so the tally matches a fully
        // selected subtree.
        organization.setSelectNumber(organization.getCount());
        for (int j = 0; j < mUserList.size(); j++) {
            if (mUserList.get(j).getOrganizationId() == organization.getId()) {
                mUserList.get(j).setSelect(true);
            }
        }

        for (int j = 0; j < mOrganizationList.size(); j++) {
            if (mOrganizationList.get(j).getParentId() == organization.getId()) {
                selectOrganizationAll(mOrganizationList.get(j));
            }
        }
    }

    /**
     * 选中人时（包括勾选直接选中了所有）递归调用 改变各组织结构对应的选中人个数
     *
     * @param number
     * @param organizationId
     */
    private void selectUserNumber(int number, int organizationId) {
        // -1 is above the top organization, so the walk up the parent chain ends here.
        if (organizationId == -1) {
            return;
        }
        for (int i = 0; i < mOrganizationList.size(); i++) {
            if (mOrganizationList.get(i).getId() == organizationId) {
                // The state follows the new tally: equal to count gives 2 (all), 0 gives 0 (none),
                // anything else gives 1 (partial). For example, count 4 with selectNumber 3 plus 1
                // gives 4, which is state 2.
                mOrganizationList.get(i).setSelectNumber(mOrganizationList.get(i).getSelectNumber() + number);
                if (mOrganizationList.get(i).getSelectNumber() == mOrganizationList.get(i).getCount()) {
                    mOrganizationList.get(i).setState(2);
                } else if (mOrganizationList.get(i).getSelectNumber() == 0) {
                    mOrganizationList.get(i).setState(0);
                } else {
                    mOrganizationList.get(i).setState(1);
                }

                // The same change is applied to every ancestor in turn.
                selectUserNumber(number, mOrganizationList.get(i).getParentId());
                break;
            }
        }
    }

    /**
     * Linear search by id; returns null when no organization has that id, such as for -1.
     */
    private Organization getOrganization(int organizationId) {
        for (int i = 0; i < mOrganizationList.size(); i++) {
            if (mOrganizationList.get(i).getId() == organizationId) {
                return mOrganizationList.get(i);
            }
        }
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                // Inside an organization, its selected users are first subtracted from the
                // ancestors, then its subtree is cleared. At the top level the subtree under id 1
                // is cleared.
                if (mSelectOrganizationId != -1) {
                    Organization organization = getOrganization(mSelectOrganizationId);
                    selectUserNumber(-organization.getSelectNumber(), organization.getParentId());
                    finishOrganizationAll(getOrganization(mSelectOrganizationId));
                } else {
                    finishOrganizationAll(getOrganization(1));
                }
                if (mSelectOrganizationId != -1) {
                    Organization organization = getOrganization(mSelectOrganizationId);
                    if (organization.getSelectNumber() != 0) {
                        mTvNumber.setText("(" + organization.getSelectNumber() + ")");
                    } else {
                        mTvNumber.setText("");
                    }
                }
                flushAdapter();
                break;
            case R.id.tv_submit:
                sendDatas();
                break;
            case R.id.ll_back:
                // Moves up one level. If the new level is -1, no organization matches, so the
                // header text is left as it was and flushAdapter hides the back row.
                mSelectOrganizationId = getOrganization(mSelectOrganizationId).getParentId();
                Organization organization = getOrganization(mSelectOrganizationId);
                if (organization != null) {
                    mTvOrganizationName.setText(organization.getName());
                    if (organization.getSelectNumber() != 0) {
                        mTvNumber.setText("(" + organization.getSelectNumber() + ")");
                    } else {
                        mTvNumber.setText("");
                    }
                }

                flushAdapter();
                break;

            default:
                break;
        }
    }
}
