package com.lorvevik.ui.widget.list;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter that keeps its own copy of the data and records whether the list is scrolling.
 */
public abstract class BaseAdapter<D, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    private List<D> mDatas = new ArrayList<>();
    private boolean mIsScrolling;

    @Override
    public int getItemCount() {
        // mDatas starts as an empty list and is only ever cleared or added to, so in practice this
        // is its size.
        return mDatas != null ? mDatas.size() : 0;
    }

    public List<D> getData() {
        return mDatas;
    }

    /**
     * An empty list is ignored and the current data stays as it is; use removeAll to clear.
     */
    public void setData(List<D> datas) {
        if (datas == null) {
            throw new IllegalArgumentException("data must not null");
        }

        if (datas.size() == 0) {
            return;
        }

        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not affect it.
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(D data) {
        if (data == null) {
            throw new IllegalArgumentException("data must not null");
        }
        mDatas.add(data);
        // The first item redraws the whole list so observers see the switch from empty to content.
        if (mDatas.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(mDatas.size() - 1);
        }
    }

    public void addData(List<D> datas) {
        if (datas == null) {
            throw new IllegalArgumentException("data must not null");
        }
        if (datas.size() == 0) {
            return;
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void removeData(D data) {
        if (data == null) {
            throw new IllegalArgumentException("data must not null");
        }
        // indexOf runs before remove; only the first equal element is removed, and an element
        // that is not in the list changes nothing.
        int position = mDatas.indexOf(data);
        if (position < 0) {
            return;
        }
        mDatas.remove(data);
        // An empty list triggers a full change so observers can show the empty state.
        if (mDatas.size() > 0) {
            notifyItemRemoved(position);
        } else {
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * 当前是否在滚动
     *
     * @return true 是，false 否
     */
    public boolean isScrolling() {
        return mIsScrolling;
    }

    /**
     * 设置滚动状态
     *
     * @param scrolling 是否在滚动
     */
    public void setScrolling(boolean scrolling) {
        mIsScrolling = scrolling;
    }
}
