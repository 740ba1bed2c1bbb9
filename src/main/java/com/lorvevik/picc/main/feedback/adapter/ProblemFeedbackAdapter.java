/*
 * Binds problem feedback entities to list rows that show content, creation date and a status
 * marker, and forwards row taps to a registered listener by position. The activity supplies the
 * backing list at construction and calls flushAdapter after changing it. ViewHolder caches each
 * row's views, so the view lookups happen only once per inflated row.
 */
package com.lorvevik.picc.main.feedback.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.main.feedback.data.entity.ProblemEntity;
import com.lorvevik.tool.TimeUtil;

import java.util.List;

public class ProblemFeedbackAdapter extends RecyclerView.Adapter<ProblemFeedbackAdapter.ViewHolder>
{
    private List<ProblemEntity> mProblemEntityList;
    private OnItemClickListener mOnItemClickListener;

    public ProblemFeedbackAdapter(List<ProblemEntity> problemEntityList)
    {
        mProblemEntityList = problemEntityList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType)
    {
        final View view = LayoutInflater.from(viewGroup.getContext())
                //最后一个参数一定要false
                .inflate(R.layout.item_problem_feedback, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position)
    {
        ProblemEntity problemEntity = mProblemEntityList.get(position);
        viewHolder.mTvInfo.setText(problemEntity.getContent());
        // The creation timestamp is formatted through TimeUtil as year, month and day separated by
        // dots.
        viewHolder.mTvTime.setText(TimeUtil.timeStamp2Date(problemEntity.getCreatedAt(), "yyyy.MM.dd"));
        viewHolder.mLlContent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps are ignored until a listener is set with setOnItemClickListener.
                if (mOnItemClickListener != null)
                {
                    mOnItemClickListener.itemClick(position);
                }
            }
        });

        // Status 0 hides the marker and status 1 shows it. INVISIBLE keeps the marker's space, so
        // the row layout does not shift. Any other status leaves the visibility that the recycled
        // row last had.
        if (problemEntity.getStatus() == 0)
        {
            viewHolder.mTvState.setVisibility(View.INVISIBLE);
        }
        else if (problemEntity.getStatus() == 1)
        {
            viewHolder.mTvState.setVisibility(View.VISIBLE);
        }
    }

    public void flushAdapter(List<ProblemEntity> problemEntityList)
    {
        // Replaces the reference and redraws every row. Passing the list the adapter already
        // holds, as the activity does, still works, because only the redraw is needed.
        mProblemEntityList = problemEntityList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        // A null or empty list yields zero rows.
        return mProblemEntityList != null && mProblemEntityList.size() > 0 ? mProblemEntityList.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView mTvInfo;
        private TextView mTvTime;
        private TextView mTvState;
        private LinearLayout  mLlContent;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            mTvInfo = itemView.findViewById(R.id.tv_info);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvState = itemView.findViewById(R.id.tv_state);
            mLlContent = itemView.findViewById(R.id.ll_content);
        }
    }

    public interface OnItemClickListener
    {
        void itemClick(int position);
    }
}
