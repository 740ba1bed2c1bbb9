/*
 * Shows a paged list of submitted problem feedback with pull-to-refresh and load-more, and opens a
 * screen to create a new entry or view an existing one. The activity builds its presenter and
 * adapter, asks the presenter for pages of five, and receives results through the contract's view
 * methods. mPage is the shared cursor that decides whether a result replaces or extends
 * mProblemEntityList. The adapter is handed that same list, so changes to it show after
 * flushAdapter.
 */
package com.lorvevik.picc.main.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.main.feedback.adapter.ProblemFeedbackAdapter;
import com.lorvevik.picc.main.feedback.create.CreateProblemFeedbackActivity;
import com.lorvevik.picc.main.feedback.data.ProblemRemoteDataSource;
import com.lorvevik.picc.main.feedback.data.entity.ProblemEntity;
import com.lorvevik.picc.main.feedback.data.entity.ProblemNetEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ProblemFeedbackActivity extends AppBaseActivity implements View.OnClickListener,
                                                                        ProblemFeedbackContract.View, OnRefreshListener, OnLoadMoreListener
{

    private RecyclerView                    mRecyclerView;
    private CustomTitleBar                  mCustomTitleBar;
    private ProblemFeedbackContract.Presenter mPresenter;
    private ProblemFeedbackAdapter          mAdapter;
    private List<ProblemEntity>             mProblemEntityList;
    /**
     * Next page to request. It is reset to 1 on resume or refresh and advanced only after a
     * successful response, so a failed load-more retries the same page.
     */
    private int     mPage    = 1;
    private SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_feedback);
        initView();
        // initView must run first, because initData attaches the adapter to mRecyclerView, which
        // initView looks up.
        initData();
    }

    private void initData()
    {
        mProblemEntityList = new ArrayList<>();
        mPresenter = new ProblemFeedbackPresenter(this, new ProblemRemoteDataSource());
        mAdapter = new ProblemFeedbackAdapter(mProblemEntityList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ProblemFeedbackAdapter.OnItemClickListener()
        {
            @Override
            public void itemClick(int position)
            {
                Intent intent = new Intent(ProblemFeedbackActivity.this, CreateProblemFeedbackActivity.class);
                // The tapped entity is passed under problem_entity together with show_info set to
                // true, while the title-bar button sends show_info false and no entity.
                intent.putExtra("problem_entity", mProblemEntityList.get(position));
                intent.putExtra("show_info", true);
                startActivity(intent);
            }
        });
    }

    private void initView()
    {
        mCustomTitleBar = findViewById(R.id.titleBar);
        mSmartRefreshLayout = findViewById(R.id.refreshLayout);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mCustomTitleBar.getRightImageButton().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ProblemFeedbackActivity.this, CreateProblemFeedbackActivity.class);
                intent.putExtra("show_info", false);
                startActivity(intent);
            }
        });
        mRecyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.iv_call).setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new SpacerLineView()); //分界线
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_call:
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void showProblemFeedback(ProblemNetEntity.DataBean dataBean)
    {
        // mPage still holds the page just requested. On page 1 the old rows are dropped and the
        // refresh indicator is stopped; otherwise the load-more indicator is stopped. Example:
        // onResume requests page 1, this branch clears the list and mPage becomes 2; a later
        // load-more requests page 2, appends, and mPage becomes 3.
        if (mPage == 1)
        {
            mProblemEntityList.clear();
            mSmartRefreshLayout.finishRefresh();
        }
        else
        {
            mSmartRefreshLayout.finishLoadMore();
        }
        // The counter advances even when the page comes back empty.
        mPage++;
        if (dataBean.getProblemFeedbacks().size() <= 0)
        {
            // the list may have just been cleared, so the adapter must still be told
            mAdapter.flushAdapter(mProblemEntityList);
            return;
        }
        mProblemEntityList.addAll(dataBean.getProblemFeedbacks());
        mAdapter.flushAdapter(mProblemEntityList);
    }

    @Override
    public void hideRefresh()
    {
        // Called on failure. It stops whichever indicator matches the pending request and leaves
        // mPage and the list untouched.
        if (mPage == 1)
        {
            mSmartRefreshLayout.finishRefresh();
        }
        else
        {
            mSmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setPresenter(ProblemFeedbackContract.Presenter presenter)
    {
        mPresenter = presenter;
    }

    @Override
    public void showLoading()
    {
        showLoadingDialog();
    }

    @Override
    public void hideLoading()
    {
        hideLoadingDialog();
    }

    @Override
    public void showMessage(String message)
    {
        showMessageInfo(message);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout)
    {
        // Requests the page stored after the last successful response, with a fixed page size of
        // 5.
        mPresenter.queryProblemFeedback(mPage, 5);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout)
    {
        mPage = 1;
        mPresenter.queryProblemFeedback(mPage, 5);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onResume runs after onCreate, so mPresenter already exists here. Reloading from page 1
        // also refreshes the list whenever the activity comes back to the foreground.
        mPage = 1;
        mPresenter.queryProblemFeedback(mPage, 5);
    }
}
