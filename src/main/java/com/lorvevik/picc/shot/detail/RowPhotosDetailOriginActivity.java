/*
 * Shows grouped photos from the PHOTO_DETAIL_DATA extra as one horizontally swiped list, starting
 * at the photo picked by VIEW_TYPE and CURRENT_POSITION, and lets the user delete photos. Paging
 * comes from a plain horizontal RecyclerView with a PagerSnapHelper, and the page index is read
 * back from the LinearLayoutManager. A scroll listener keeps the title in step, and deletion asks
 * for the first fully visible item. Deletions edit both the flattened mDatas and the received
 * groups, and onBackPressed returns the groups only when the photo count changed.
 */
package com.lorvevik.picc.shot.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailBean;
import com.lorvevik.tool.StatusBarUtil;
import com.lorvevik.ui.event.OnNoDoubleClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选勘照片详情
 */
@Deprecated
public class RowPhotosDetailOriginActivity extends AppBaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    public static final String CAMERA_NEW_DATA = "camera_new_data";
    public static final String IS_SHOW_DELETE = "is_show_delete";
    public static final String PHOTO_DETAIL_DATA = "photo_detail_data";
    public static final String CURRENT_POSITION = "current_position";
    public static final String VIEW_TYPE = "view_type";
    public static final String MAX_COUNT = "max_count";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvDelete;
    private RecyclerView mRecyclerView;

    private RowPhotosDetailAdapter mAdapter;

    /**
     * Flattened photos, shared with the adapter as the same list object; removals here need a
     * matching adapter notify call.
     */
    private List<ShotPhotosDetailBean> mDatas = new ArrayList<>();
    /**
     * Kept as a field because deletePic and ScrollListener both ask it for visible positions.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private List<ShotPhotosAdapterBean> mInitDataList;
    private int mCurrentPosition;
    private int mViewType;
    /**
     * Photo count right after initData; onBackPressed compares it with the current size.
     */
    private int mInitPhotoSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_2f2d30), 0);

        setContentView(R.layout.activity_survey_photos_detail);

        // initData fills mDatas and initView finds the views, and both must run before initAdapter
        // uses them.
        initData();

        initView();

        initAdapter();
    }

    private void initData() {
        mCurrentPosition = getIntent().getIntExtra(CURRENT_POSITION, 0);
        mViewType = getIntent().getIntExtra(VIEW_TYPE, 0);
        mInitDataList = (List<ShotPhotosAdapterBean>) getIntent().getSerializableExtra(PHOTO_DETAIL_DATA);

        // Flattens group by group, giving each copied bean its group's type, so a single index
        // spans every group.
        for (int i = 0; i < mInitDataList.size(); i++) {
            ShotPhotosAdapterBean shotSurveyPhotosAdapterBean = mInitDataList.get(i);
            for (int j = 0; j < shotSurveyPhotosAdapterBean.getShotSurveyPhotosDetailAdapterBeans().size(); j++) {
                ShotPhotosDetailAdapterBean shotSurveyPhotosDetailAdapterBean = shotSurveyPhotosAdapterBean.getShotSurveyPhotosDetailAdapterBeans().get(j);
                ShotPhotosDetailBean surveyPhotosDetailBean = new ShotPhotosDetailBean();
                surveyPhotosDetailBean.setType(shotSurveyPhotosAdapterBean.getType());
                surveyPhotosDetailBean.setPath(shotSurveyPhotosDetailAdapterBean.getPath());
                surveyPhotosDetailBean.setName(shotSurveyPhotosDetailAdapterBean.getName());
                surveyPhotosDetailBean.setUuid(shotSurveyPhotosDetailAdapterBean.getUuid());
                mDatas.add(surveyPhotosDetailBean);
            }
        }

        mInitPhotoSize = mDatas.size();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        mIvBack.setOnClickListener(this);
        mIvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                deletePic();
            }
        });

        // The delete button is hidden unless IS_SHOW_DELETE is passed as true.
        boolean isDelete = getIntent().getBooleanExtra(IS_SHOW_DELETE, false);
        mIvDelete.setVisibility(isDelete ? View.VISIBLE : View.GONE);
    }

    private void initAdapter() {
        mAdapter = new RowPhotosDetailAdapter(this, mDatas);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // count is the number of photos before the first one of type mViewType, plus
        // mCurrentPosition. Example: two type-0, one type-1 and three type-2 photos, with
        // VIEW_TYPE 2 and CURRENT_POSITION 2, give 3 + 2 = 5 and the title 6/6.
        int count = 0;
        for (int i = 0; i < mDatas.size(); i++) {
            ShotPhotosDetailBean surveyPhotosDetailBean = mDatas.get(i);
            if(mViewType == surveyPhotosDetailBean.getType()){
                count += mCurrentPosition;
                break;
            }
            count ++;
        }
        mRecyclerView.scrollToPosition(count);
        mRecyclerView.addOnScrollListener(new ScrollListener());
        // PagerSnapHelper makes each fling settle on one whole page, which lets a fully visible
        // item stand for the current page.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);

        mTvTitle.setText((count + 1) + "/" + mDatas.size());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 删除图片
     */
    private void deletePic() {
        try {
            // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) while
            // no page is fully on screen, for example mid-swipe. mDatas.get(-1) then throws, and
            // the catch below closes the screen.
            int currentPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
            ShotPhotosDetailBean shotSurveyPhotosDetailBean = mDatas.get(currentPosition);
            // The grouped copy is edited while the bean is still at its index. The flattened entry
            // is removed afterwards, and the adapter is notified of that one position.
            deleteInitListItem(shotSurveyPhotosDetailBean);
            mDatas.remove(currentPosition);
            mAdapter.notifyItemRemoved(currentPosition);

            // An empty list after deletion closes the screen and returns the edited groups.
            if (!mDatas.isEmpty()) {
                int currentPageNum = currentPosition < 1 ? 1 : currentPosition;
                mTvTitle.setText(currentPageNum + "/" + mDatas.size());
            } else {
                onBackPressed();
            }
        } catch (Exception e) {
            onBackPressed();
        }
    }

    /**
     * Here the photo type is used directly as the group index with no offset, so type 2 reads
     * mInitDataList.get(2). Only the first bean whose path matches is removed.
     */
    private void deleteInitListItem(ShotPhotosDetailBean shotSurveyPhotosDetailBean) {
        int type = shotSurveyPhotosDetailBean.getType();
        String path = shotSurveyPhotosDetailBean.getPath();

        List<ShotPhotosDetailAdapterBean> shotPhotosDetailAdapterBeanList = mInitDataList.get(type).getShotSurveyPhotosDetailAdapterBeans();
        for (int i = 0; i < shotPhotosDetailAdapterBeanList.size(); i++) {
            ShotPhotosDetailAdapterBean shotPhotosDetailAdapterBean = shotPhotosDetailAdapterBeanList.get(i);
            if(path.equals(shotPhotosDetailAdapterBean.getPath())){
                mInitDataList.get(type).getShotSurveyPhotosDetailAdapterBeans().remove(i);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        // Unchanged size gives RESULT_CANCELED with no data; otherwise RESULT_OK carries the
        // edited groups under PHOTO_DETAIL_DATA.
        if (mDatas.size() == mInitPhotoSize) {
            setResult(RESULT_CANCELED, intent);
        } else {
            intent.putExtra(PHOTO_DETAIL_DATA, (Serializable) mInitDataList);
            setResult(RESULT_OK, intent);
        }
        // The result is set before super.onBackPressed finishes the activity.
        super.onBackPressed();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * onScrolled fires repeatedly during a swipe, so the title follows the first page that is even
     * partly visible. Example: while moving from page 0 to page 1 the title stays "1/n" until page
     * 0 has left the screen.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mCurrentPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            mTvTitle.setText((mCurrentPosition + 1) + "/" + mDatas.size());
        }
    }

}
