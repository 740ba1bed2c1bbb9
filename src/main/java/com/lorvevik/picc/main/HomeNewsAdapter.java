/*
 * RecyclerView adapter that shows a news list with an optional header view and footer view around
 * the items. getItemCount adds one slot for each of those views, and getItemViewType marks
 * position 0 as the header and the last position as the footer when they are set. onBindViewHolder
 * binds only normal rows, shifting the position back by one when a header exists. A tap on a row
 * hands its HomeNewsEntity to the OnItemClickListener, and flush swaps in a new list and redraws
 * everything.
 */
package com.lorvevik.picc.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.model.GlideUrl;
import com.lorvevik.picc.R;
import com.lorvevik.picc.main.data.entity.HomeNewsEntity;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.tool.image.ImageLoadUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    private static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的

    private View mHeaderView;
    private View mFooterView;

    private Context mContext;
    /**
     * Must be non-null before the first getItemCount call, which reads its size without a null
     * check.
     */
    private List<HomeNewsEntity> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header always occupies position 0, so it is reported as inserted there.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already counts the new footer, so getItemCount()-1 is its position. With
        // five news items and a header, that is position 6.
        notifyItemInserted(getItemCount()-1);
    }

    public HomeNewsAdapter(Context context, @Nullable List<HomeNewsEntity> mDatas){
        // get() is called while the caller's references are still live, so the fields end up
        // holding the same context and list that were passed in.
        WeakReference<Context> tempContext = new WeakReference<Context>(context);
        WeakReference<List<HomeNewsEntity>> tempData = new WeakReference<List<HomeNewsEntity>>(mDatas);
        this.mContext = tempContext.get();
        this.mDatas = tempData.get();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null && mFooterView == null){
            return TYPE_NORMAL;
        }
        if (mHeaderView != null && position == 0){
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        // With only a footer, position 0 falls through to here and is a normal row. With three
        // news items, the footer is at position 3.
        if (mFooterView != null && position == getItemCount()-1){
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer holders wrap the supplied views directly. Their findViewById lookups
        // can come back null, which is harmless because only normal rows are bound.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ListHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER){
            return new ListHolder(mFooterView);
        }
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_news, parent, false);
        ListHolder vh = new ListHolder(layout);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL){
            if (holder instanceof ListHolder){
                ListHolder myHolder = (ListHolder) holder;
                // With a header, adapter position 3 maps to list index 2. Without one, the index
                // equals the position.
                final HomeNewsEntity entity = mDatas.get(mHeaderView == null ? position : position-1);
                myHolder.mTextViewTitle.setText(entity.getTitle());
                myHolder.mTextViewSource.setText(String.valueOf(entity.getLookCount()));
                myHolder.mTextViewTime.setText(entity.getNewsFrom()+" "+
                        TimeUtil.timeStamp2Date(entity.getDate(), "yyyy.MM.dd"));
                GlideUrl url = AppUrlUtils.getGlideUrl(entity.getImage());
                ImageLoadUtils.loadImageView(mContext,url, myHolder.mImageViewPic);
                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so a listener set after binding still
                        // receives clicks.
                        if (null!=mOnItemClickListener){
                            mOnItemClickListener.onItemClick(entity);
                        }
                    }
                });
            }
            return;
        }else {
            return;
        }
    }

    @Override
    public int getItemCount() {
        if (mHeaderView == null && mFooterView == null){
            return mDatas.size();
        }else if (mHeaderView == null && mFooterView != null){
            return mDatas.size()+1;
        }else if (mHeaderView != null && mFooterView == null){
            return mDatas.size()+1;
        }else {
            return mDatas.size()+2;
        }

    }

    public void flush(List<HomeNewsEntity> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    class ListHolder extends RecyclerView.ViewHolder{
        TextView mTextViewTitle;
        TextView mTextViewSource;
        TextView mTextViewTime;
        ImageView mImageViewPic;
        public ListHolder(View itemView) {
            super(itemView);
            mTextViewTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTextViewSource = (TextView) itemView.findViewById(R.id.tv_source);
            mTextViewTime = (TextView) itemView.findViewById(R.id.tv_time);
            mImageViewPic = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(HomeNewsEntity entity);
    }
}
