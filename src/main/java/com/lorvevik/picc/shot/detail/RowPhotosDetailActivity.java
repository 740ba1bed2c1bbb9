/*
 * Shows photos that arrive grouped in the PHOTO_DETAIL_DATA extra as one horizontally paged list,
 * and lets the user delete them. It opens on the photo picked by the VIEW_TYPE and
 * CURRENT_POSITION extras. onCreate runs initData, initView and initAdapter in that order: the
 * first flattens the groups into mDatas, the second wires the back and delete buttons, and the
 * third hands mDatas to the adapter and scrolls to the start page. Deleting removes the photo from
 * both mDatas and its group in mInitDataList. Leaving the screen returns the edited groups only
 * when the photo count differs from the count at start.
 */
package com.lorvevik.picc.shot.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lorvevik.ui.widget.recyclerviewpager.RecyclerViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选勘照片详情activity
 */
public class RowPhotosDetailActivity extends AppBaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener, RecyclerViewPager.OnPageChangedListener{

    /**
     * Intent extra keys; PHOTO_DETAIL_DATA is read as input in initData and written back as the
     * result in onBackPressed.
     */
    public static final String CAMERA_NEW_DATA = "camera_new_data";
    public static final String IS_SHOW_DELETE = "is_show_delete";
    public static final String PHOTO_DETAIL_DATA = "photo_detail_data";
    public static final String CURRENT_POSITION = "current_position";
    public static final String VIEW_TYPE = "view_type";
    public static final String MAX_COUNT = "max_count";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvDelete;
    private RecyclerViewPager mRecyclerView;

    private RowPhotosDetailAdapter mAdapter;

    /**
     * Flattened photos, one entry per photo across all groups in group order. The adapter holds
     * this same list object, so each removal here must be followed by an adapter notify call.
     */
    private List<ShotPhotosDetailBean> mDatas = new ArrayList<>();
    /**
     * Grouped photos as received; deleteInitListItem edits it in place and onBackPressed returns
     * it.
     */
    private List<ShotPhotosAdapterBean> mInitDataList;
    private int mCurrentPosition;
    private int mViewType;
    /**
     * Photo count right after initData, compared in onBackPressed to tell whether anything was
     * deleted.
     */
    private int mInitPhotoSize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_2f2d30), 0);

        setContentView(R.layout.activity_survey_photos_detail);

        // initData must run before initAdapter, which reads mDatas. initView must also come first,
        // because initAdapter uses mRecyclerView and mTvTitle.
        initData();

        initView();

        initAdapter();
    }

    private void initData() {
        mCurrentPosition = getIntent().getIntExtra(CURRENT_POSITION, 0);
        mViewType = getIntent().getIntExtra(VIEW_TYPE, 0);
        mInitDataList = (List<ShotPhotosAdapterBean>) getIntent().getSerializableExtra(PHOTO_DETAIL_DATA);

        // Each group adds its photos in order, each copied into a new bean tagged with the group's
        // type, so one flattened index runs across group boundaries.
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
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.recyclerView);

        mIvBack.setOnClickListener(this);
        mIvDelete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                deletePic();
            }
        });

        // The delete button is shown only when the caller passes IS_SHOW_DELETE as true; by
        // default it stays hidden.
        boolean isDelete = getIntent().getBooleanExtra(IS_SHOW_DELETE, false);
        mIvDelete.setVisibility(isDelete ? View.VISIBLE : View.GONE);
    }

    private void initAdapter() {
        mAdapter = new RowPhotosDetailAdapter(this, mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // count becomes the flattened index of the start photo. It counts the photos before the
        // first one whose type equals mViewType, then adds mCurrentPosition as an offset inside
        // that group. Example: three type-0 photos followed by two type-1 photos, with VIEW_TYPE 1
        // and CURRENT_POSITION 1, give 3 + 1 = 4, and the title reads 5/5.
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
        // The listener is added after the initial scroll; from then on, page changes update the
        // title through onPageChanged.
        mRecyclerView.addOnPageChangedListener(this);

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
            // The pager's current page equals the flattened index of the photo on screen.
            int currentPosition = mRecyclerView.getCurrentPosition();
            ShotPhotosDetailBean shotSurveyPhotosDetailBean = mDatas.get(currentPosition);
            // The grouped copy is edited first, while the bean can still be read from mDatas. Then
            // the flattened entry is removed and the adapter is told of that single removal.
            deleteInitListItem(shotSurveyPhotosDetailBean);
            mDatas.remove(currentPosition);
            mAdapter.notifyItemRemoved(currentPosition);

            // Deleting the last photo closes the screen through onBackPressed, which then returns
            // the changed groups.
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
     * Finds the group for the photo's type and removes the first detail bean in it whose path
     * equals the photo's path. If no path matches, nothing is removed.
     */
    private void deleteInitListItem(ShotPhotosDetailBean shotSurveyPhotosDetailBean) {
        int type = shotSurveyPhotosDetailBean.getType();
        String path = shotSurveyPhotosDetailBean.getPath();

        // Types from HOUSE_ALL_VIEW up are turned into list indexes by subtracting HOUSE_ALL_VIEW,
        // so type 6 (HOUSE_TOP_VIEW) reads group index 1. Lower types use the type itself as the
        // index.
        if(type >= RowPhotosDetailConstants.HOUSE_ALL_VIEW){
            List<ShotPhotosDetailAdapterBean> shotPhotosDetailAdapterBeanList = mInitDataList.get(type - RowPhotosDetailConstants.HOUSE_ALL_VIEW).getShotSurveyPhotosDetailAdapterBeans();
            for (int i = 0; i < shotPhotosDetailAdapterBeanList.size(); i++) {
                ShotPhotosDetailAdapterBean shotPhotosDetailAdapterBean = shotPhotosDetailAdapterBeanList.get(i);
                if(path.equals(shotPhotosDetailAdapterBean.getPath())){
                    mInitDataList.get(type - RowPhotosDetailConstants.HOUSE_ALL_VIEW).getShotSurveyPhotosDetailAdapterBeans().remove(i);
                    // break stops at the first match, so among several beans sharing one path only
                    // one is removed.
                    break;
                }
            }
        } else {
            List<ShotPhotosDetailAdapterBean> shotPhotosDetailAdapterBeanList = mInitDataList.get(type).getShotSurveyPhotosDetailAdapterBeans();
            for (int i = 0; i < shotPhotosDetailAdapterBeanList.size(); i++) {
                ShotPhotosDetailAdapterBean shotPhotosDetailAdapterBean = shotPhotosDetailAdapterBeanList.get(i);
                if(path.equals(shotPhotosDetailAdapterBean.getPath())){
                    mInitDataList.get(type).getShotSurveyPhotosDetailAdapterBeans().remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        // Equal sizes mean nothing was deleted, so the caller gets RESULT_CANCELED with no data;
        // otherwise it gets RESULT_OK with the edited group list.
        if (mDatas.size() == mInitPhotoSize) {
            setResult(RESULT_CANCELED, intent);
        } else {
            intent.putExtra(PHOTO_DETAIL_DATA, (Serializable) mInitDataList);
            setResult(RESULT_OK, intent);
        }
        // setResult has to come before super.onBackPressed, which finishes the activity.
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
     * The title shows a 1-based page number, so page index 0 reads as "1/n".
     */
    @Override
    public void onPageChanged(int oldPosition, int newPosition) {
        mCurrentPosition = newPosition;
        mTvTitle.setText((newPosition + 1) + "/" + mDatas.size());
    }

}
