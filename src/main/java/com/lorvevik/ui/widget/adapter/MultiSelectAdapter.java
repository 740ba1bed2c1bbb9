/*
 * RecyclerView adapter base that keeps a set of selected item positions and toggles one when its
 * item is clicked. onBindViewHolder installs the click handler and then hands binding to the
 * subclass's whenBindViewHolder, which reads isSelected. Every toggle calls notifyDataSetChanged,
 * so all visible items rebind and show the new selection. Single mode keeps at most one selection;
 * multi mode allows up to maxSelectedCount.
 */
package com.lorvevik.ui.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 可选择条目的 Adapter：点击条目切换选中。单选模式下选中一项会取消其它项；多选模式下最多选
 * maxSelectedCount 项（不大于 0 表示不限）。选中状态按位置保存，子类在 whenBindViewHolder 里用
 * isSelected 显示。
 */
public abstract class MultiSelectAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public enum SelectMode {
        SINGLE_SELECT, MULTI_SELECT
    }

    private SelectMode mSelectMode = SelectMode.SINGLE_SELECT;
    /**
     * Zero or less means no limit in multi-select mode; single mode ignores it.
     */
    private int mMaxSelectedCount = 0;
    /**
     * Positions are kept in click order, not sorted.
     */
    private final List<Integer> mSelectedPositions = new ArrayList<>();

    public void setSelectMode(SelectMode selectMode) {
        mSelectMode = selectMode;
    }

    public void setMaxSelectedCount(int maxSelectedCount) {
        mMaxSelectedCount = maxSelectedCount;
    }

    public boolean isSelected(int position) {
        return mSelectedPositions.contains(position);
    }

    /**
     * 已选中的位置，从小到大。
     */
    public List<Integer> getMultiSelectedPosition() {
        // Returns a sorted copy, so callers cannot change the internal list and the order does not
        // depend on click order.
        List<Integer> positions = new ArrayList<>(mSelectedPositions);
        Collections.sort(positions);
        return positions;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from bind time, so it stays
                // right after items move; NO_POSITION, seen during removal, is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    toggle(adapterPosition);
                }
            }
        });
        whenBindViewHolder(holder, position);
    }

    private void toggle(int position) {
        // Boxing to Integer makes remove(Object) drop the matching value; remove(int) would
        // instead drop the element at that index.
        Integer key = position;
        if (mSelectedPositions.contains(key)) {
            mSelectedPositions.remove(key);
        } else if (mSelectMode == SelectMode.SINGLE_SELECT) {
            mSelectedPositions.clear();
            mSelectedPositions.add(key);
        } else if (mMaxSelectedCount <= 0 || mSelectedPositions.size() < mMaxSelectedCount) {
            mSelectedPositions.add(key);
        }
        notifyDataSetChanged();
    }

    public abstract void whenBindViewHolder(VH viewHolder, int position);
}
