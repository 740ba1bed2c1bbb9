/*
 * Shows offline photos in a four-column grid, grouped under day headings, and tracks which photos
 * the user has selected. setData is the single entry point. It copies the entities, groups them by
 * formatted save date, and flattens the groups into mObjectList, where each String is a heading
 * and each UploadFileEntity is a picture. getItemViewType, onBindViewHolder and the span lookup
 * read that flat list, while getSelectList, getData and the picture click callback work on mDatas.
 * Selection is a flag on the entities themselves, so cell toggles, selectAll and clearSelected all
 * change the same objects the caller passed in.
 */
package com.lorvevik.picc.main.offline;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvevik.picc.R;
import com.lorvevik.picc.shot.photo.data.bean.UploadFileEntity;
import com.lorvevik.tool.TimeUtil;
import com.lorvevik.tool.glide.GlideApp;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfflinePhotoDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Entities in the order setData received them; indexes reported to ClickPicListener are
     * positions in this list.
     */
    private List<UploadFileEntity> mDatas = new ArrayList<>();
    private List<String> mKeys = new ArrayList<>();
    private Map<String, List<UploadFileEntity>> mFileEntityMap = new HashMap<>();
    /**
     * Rows the RecyclerView actually shows, a day String followed by that day's entities, so its
     * size, not mDatas', is the item count.
     */
    private List<Object> mObjectList = new ArrayList<>();
    /**
     * View type codes shared by getItemViewType, holder creation and the span lookup.
     */
    private int ITEM_TITLE = 1;
    private int ITEM_CONTENT = 2;
    private ClickPicListener mClickPicListener;
    private SelectPicListener mSelectPicListener;

    OfflinePhotoDataAdapter(Context context) {
        mContext = context;
    }

    public List<UploadFileEntity> getData() {
        return mDatas;
    }

    /**
     * Builds a new list of entities whose flag is set, keeping mDatas order; an empty adapter or
     * no selection gives an empty list.
     */
    public List<UploadFileEntity> getSelectList() {
        List<UploadFileEntity> uploadFileEntityList = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            UploadFileEntity entity = mDatas.get(i);
            if (entity.isSelect()) {
                uploadFileEntityList.add(entity);
            }
        }
        return uploadFileEntityList;
    }

    public void setData(List<UploadFileEntity> datas) {
        mDatas.clear();
        // mDatas is cleared before copying, so passing mDatas itself would leave it empty;
        // clearSelected and selectAll pass a copy for this reason.
        mDatas.addAll(datas);
        mKeys.clear();
        mFileEntityMap.clear();
        // Group the entities by the day they were saved
        Set<String> keys = new HashSet<>();
        // Keys are save times formatted to a day, so photos from different hours of one day share
        // a single heading.
        for (int i = 0; i < datas.size(); i++) {
            keys.add(TimeUtil.timeStamp2Date(datas.get(i).getSaveTime(), "yyyy年MM月dd日"));
        }
        // Heading order follows HashSet iteration and is not sorted by date; within a day,
        // entities keep their input order. Each key rescans every entity, so the work grows with
        // days times entities.
        for (String key : keys) {
            List<UploadFileEntity> fileEntityList = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                UploadFileEntity uploadFileEntity = datas.get(i);
                if (key.equals(TimeUtil.timeStamp2Date(uploadFileEntity.getSaveTime(), "yyyy年MM月dd日"))) {
                    fileEntityList.add(uploadFileEntity);
                }
            }
            mFileEntityMap.put(key, fileEntityList);
            mKeys.add(key);
        }

        // Flatten into a list of day titles, each followed by its entities
        mObjectList.clear();
        // For example, three photos on one day and one on another give six rows: heading, three
        // pictures, heading, one picture, with heading order as in mKeys.
        for (String key : mKeys) {
            mObjectList.add(key);
            List<UploadFileEntity> uploadFileEntityList = mFileEntityMap.get(key);
            for (int i=0; i<uploadFileEntityList.size(); i++) {
                mObjectList.add(uploadFileEntityList.get(i));
            }
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only these two codes come from getItemViewType while mObjectList holds just Strings and
        // entities.
        if (viewType == ITEM_TITLE) {
            return new OfflinePhotoDataHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_offline_photo_list, viewGroup, false));
        } else if (viewType == ITEM_CONTENT) {
            return new OfflinePhotoDataPic(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_offline_photo_data, viewGroup, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Object object = mObjectList.get(position);
        // Both the holder type and the row object are checked before casting, so a mismatched pair
        // is left unbound.
        if (viewHolder instanceof OfflinePhotoDataHolder) {
            if (object instanceof String) {
                ((OfflinePhotoDataHolder) viewHolder).mTvTime.setText((String) object);
            }
        } else if (viewHolder instanceof OfflinePhotoDataPic) {
            if (object instanceof UploadFileEntity) {
                UploadFileEntity entity = (UploadFileEntity) object;

                // Loads the local file at path plus name with Glide's disk cache off, showing the
                // fail icon if loading errors.
                GlideApp.with(mContext).load(entity.getFilePath()+entity.getFileName()).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.ic_file_fail).into(((OfflinePhotoDataPic) viewHolder).mIvDetail);

                if (entity.isSelect()) {
                    ((OfflinePhotoDataPic) viewHolder).mIvSelect.setImageResource(R.mipmap.icon_con_check);
                } else {
                    ((OfflinePhotoDataPic) viewHolder).mIvSelect.setImageResource(R.mipmap.icon_con_unchecked);
                }

                ((OfflinePhotoDataPic) viewHolder).mIvSelect.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        // Flips the flag on the shared entity and redraws only this icon without
                        // notifying the adapter; the listener then lets the owner react, for
                        // instance by reading getSelectList.
                        if (entity.isSelect()) {
                            entity.setSelect(false);
                            ((OfflinePhotoDataPic) viewHolder).mIvSelect.setImageResource(R.mipmap.icon_con_unchecked);
                        } else {
                            entity.setSelect(true);
                            ((OfflinePhotoDataPic) viewHolder).mIvSelect.setImageResource(R.mipmap.icon_con_check);
                        }
                        if (mSelectPicListener != null) {
                            mSelectPicListener.selectPic();
                        }
                    }
                });

                ((OfflinePhotoDataPic) viewHolder).mIvDetail.setOnClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        if (mClickPicListener != null) {
                            // Sends the index in mDatas, not the adapter position: in the six-row
                            // example the last picture sits at position 5 but is index 3 if it
                            // came fourth in the input.
                            mClickPicListener.clickPic(mDatas.indexOf(entity));
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mObjectList.get(position) instanceof String) {
            return ITEM_TITLE;
        } else if (mObjectList.get(position) instanceof UploadFileEntity) {
            return ITEM_CONTENT;
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The RecyclerView must already use a GridLayoutManager when this adapter is attached, or
        // the cast or the call below fails.
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Titles take the whole row, pictures one cell of four
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Widths of 4 for headings and 1 for pictures assume a span count of 4, giving a
                // full-width heading and four pictures per row.
                if (getItemViewType(position) == ITEM_TITLE) {
                    return 4;
                } else if (getItemViewType(position) == ITEM_CONTENT) {
                    return 1;
                }
                return 4;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mObjectList.size();
    }

    /**
     * Heading row that shows the formatted day.
     */
    static class OfflinePhotoDataHolder extends RecyclerView.ViewHolder {

        private TextView mTvTime;

        OfflinePhotoDataHolder(@NonNull View itemView) {
            super(itemView);

            mTvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Picture cell with the thumbnail and its selection icon.
     */
    class OfflinePhotoDataPic extends RecyclerView.ViewHolder {

        private ImageView mIvDetail;
        private ImageView mIvSelect;

        OfflinePhotoDataPic(@NonNull View itemView) {
            super(itemView);

            mIvDetail = itemView.findViewById(R.id.iv_detail);
            mIvSelect = itemView.findViewById(R.id.iv_select);
        }
    }

    public void clearSelected() {
        List<UploadFileEntity> entityList = new ArrayList<>();
        entityList.addAll(mDatas);
        for (int i=0; i<entityList.size(); i++) {
            // Clears the flag on the shared entities, so lists earlier returned by getData or held
            // by the caller see the change.
            entityList.get(i).setSelect(false);
        }
        // Regrouping through setData rebuilds every row so each icon is redrawn from the new
        // flags; setData already notifies once.
        setData(entityList);
        notifyDataSetChanged();
    }

    public void selectAll() {
        List<UploadFileEntity> entityList = new ArrayList<>();
        entityList.addAll(mDatas);
        for (int i=0; i<entityList.size(); i++) {
            // Sets the flag on every entity in mDatas, all of which are shown in the grid.
            entityList.get(i).setSelect(true);
        }
        setData(entityList);
        notifyDataSetChanged();
    }

    public interface ClickPicListener {
        /**
         * index is a position in getData(), not an adapter position.
         */
        void clickPic(int index);
    }

    public void setOnClickPicListener(ClickPicListener clickPicListener) {
        mClickPicListener = clickPicListener;
    }

    public interface SelectPicListener {
        /**
         * Called with no argument after each toggle in a cell; the receiver can read getSelectList
         * for the current selection.
         */
        void selectPic();
    }

    public void setSelectPicListener(SelectPicListener selectPicListener) {
        mSelectPicListener = selectPicListener;
    }
}
