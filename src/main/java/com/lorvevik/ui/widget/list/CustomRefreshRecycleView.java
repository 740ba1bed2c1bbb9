/*
 * Combines a SmartRefreshLayout, a RecyclerView and a MultiStateView in one FrameLayout that
 * offers pull-to-refresh, load-more and a content, empty, error or loading state. Refresh and
 * load-more gestures are passed to the caller's listeners. The spinner closes either when the
 * caller finishes it or after a two-second delay. setAdapter attaches a data observer to the
 * BaseAdapter, so each full change, insert or removal decides again between the empty state and
 * the content. A scroll listener keeps the adapter's scrolling flag in step with the list.
 */
package com.lorvevik.ui.widget.list;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvevik.ui.R;
import com.lorvevik.ui.widget.MultiStateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 带刷新、加载更多的 RecyclerView
 */
public class CustomRefreshRecycleView extends FrameLayout
        implements com.scwang.smartrefresh.layout.listener.OnRefreshListener,
        com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {


    /**
     * These values go unchanged to MultiStateView.setViewState through setState.
     */
    public static final int CONTENT = 0;
    public static final int ERROR = 1;
    public static final int EMPTY = 2;
    public static final int LOADING = 3;

    public static final int PAGE_SIZE = 10;


    @IntDef({CONTENT, ERROR, EMPTY, LOADING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewState {
    }

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    private BaseAdapter mAdapter;
    private MultiStateView mStateView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public CustomRefreshRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout straight to the FrameLayout, so its
        // views can be looked up right away.
        View view = inflater.inflate(R.layout.custom_refresh_recycle_view_layout, this);
        initView(view);
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mStateView = view.findViewById(R.id.multiStateView);

        initRecyclerView();
        initRefreshLayout();
    }

    private void initRecyclerView() {
        // A vertical linear layout manager is the default, and setLayoutManager can replace it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addOnScrollListener(new ScrollListener());
    }

    private void initRefreshLayout() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * 设置启用加载更多
     *
     * @param isEnable 是否启用
     */
    public void setEnableLoadMore(boolean isEnable) {
        mRefreshLayout.setEnableLoadMore(isEnable);
    }

    /**
     * 设置启用刷新
     *
     * @param isEnable 是否启用
     */
    public void setEnableRefresh(boolean isEnable) {
        mRefreshLayout.setEnableRefresh(isEnable);
    }

    /**
     * Only full changes, inserts and removals are observed. Range changes to existing items leave
     * the item count as it is, so they need no empty check.
     */
    private RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // 适配器数据改变
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            //采用添加行添加数据
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            //采用删除行删除数据
            checkIfEmpty();
        }
    };

    private void checkIfEmpty() {
        if(mAdapter != null){
            // The state follows the adapter's item count.
            setState(mAdapter.getItemCount() == 0 ? EMPTY : CONTENT);
        }
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(BaseAdapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("parameter can not be null");
        }

        mAdapter = adapter;
        // The observer is removed from the previous adapter before the new one is installed, so a
        // replaced adapter no longer drives the state view.
        RecyclerView.Adapter oldAdapter = mRecyclerView.getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mRecyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(mObserver);

        // This first check shows the empty state at once when the adapter starts with no items.
        checkIfEmpty();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            throw new IllegalArgumentException("parameter can not be null");
        }

        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
        // The library closes the load-more footer after 2000 ms unless finishMoreLoading or
        // finishLoading closes it sooner.
        mRefreshLayout.finishLoadMore(2000);
    }


    public void finishRefreshing() {
        mRefreshLayout.finishRefresh(0);
    }

    public void finishMoreLoading() {
        mRefreshLayout.finishLoadMore(0);
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    public void finishLoading() {
        // Both finish calls run only while the refresh layout's state reports that it is opening.
        if (mRefreshLayout.getState().isOpening) {
            finishMoreLoading();
            finishRefreshing();
        }
    }

    public void setState(@ViewState int state) {
        mStateView.setViewState(state);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
        // As in onLoadMore, the header closes after 2000 ms at the latest, even if the caller
        // never calls finishRefreshing.
        mRefreshLayout.finishRefresh(2000);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (mAdapter != null) {
                // When scrolling stops, the adapter is told that its whole data set changed, and
                // the scrolling flag is then cleared. Rows are rebound on the next layout pass, so
                // they see isScrolling return false. The change also reaches the observer, which
                // checks the empty state again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setScrolling(false);
                } else {
                    mAdapter.setScrolling(true);
                }
            }
        }
    }
}
