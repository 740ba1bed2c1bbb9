/*
 * Lets the user write a problem report with up to three photos, or shows an existing report
 * read-only when the intent sets show_info. On create it starts a low-accuracy location request
 * whose first fix, converted from GCJ-02 to WGS-84, fills the latitude and longitude and then
 * stops updates. Submit checks the text and location and hands the parameter map to the presenter.
 * It then either sends the map at once or uploads each chosen image first, and the presenter calls
 * back uploadImageNumber to know when every upload is in.
 */
package com.lorvevik.picc.main.feedback.create;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorvevik.picc.R;
import com.lorvevik.picc.base.AppBaseActivity;
import com.lorvevik.picc.custom.view.CustomTitleBar;
import com.lorvevik.picc.main.feedback.create.adapter.FeedbackImageAdapter;
import com.lorvevik.picc.main.feedback.create.data.CreateFeedbackRemoteDataSource;
import com.lorvevik.picc.main.feedback.data.entity.ProblemEntity;
import com.lorvevik.picc.network.AppUrlUtils;
import com.lorvevik.picc.shot.detail.RowPhotosDetailActivity;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosAdapterBean;
import com.lorvevik.picc.shot.photo.data.bean.ShotPhotosDetailAdapterBean;
import com.lorvevik.tool.location.ILocation;
import com.lorvevik.tool.location.IMapLocationChangedListener;
import com.lorvevik.tool.location.MapLocationOperation;
import com.lorvevik.tool.location.TransformGcj02ToWgs84;
import com.lorvevik.ui.widget.CustomButton;
import com.lorvevik.ui.widget.ToastUtil;
import com.lorvevik.ui.widget.detail.ImageSelectorActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建反馈
 */
public class CreateProblemFeedbackActivity extends AppBaseActivity implements View.OnClickListener, CreateProblemFeedbackContract.View {

    /**
     * True in detail mode: the content is read-only, the submit button and picture counter are
     * hidden, and tapping an image only opens a full-screen viewer.
     */
    private boolean isShowInfo;

    private ProblemEntity mProblemEntity;
    private EditText mEtContent;
    private CustomButton mCbnSubmit;
    private CustomTitleBar mTitleBar;

    /**
     * Both stay 0 until the first location fix arrives, and submit treats the pair 0,0 as having
     * no location yet.
     */
    private double mLatitude;
    private double mLongitude;
    private MapLocationOperation mOperation;
    private RecyclerView mRecyclerView;
    private FeedbackImageAdapter mAdapter;
    private CreateProblemFeedbackContract.Presenter mPresenter;
    /**
     * Image paths shown in the grid: local files picked by the user in create mode, or server URLs
     * built from the entity in detail mode. Its size is the count the presenter waits for before
     * sending.
     */
    private ArrayList<String> mImageUrlList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_problem_feedback);

        // Views must be bound before the mode setup below touches the title bar, text field and
        // button.
        initView();

        isShowInfo = getIntent().getBooleanExtra("show_info", false);
        if (isShowInfo) {
            mProblemEntity = (ProblemEntity) getIntent().getSerializableExtra("problem_entity");

            mTitleBar.getCenterTextView().setText("反馈详情");

            mEtContent.setEnabled(false);
            if (null != mProblemEntity) {
                mEtContent.setText(mProblemEntity.getContent());
            }

            mCbnSubmit.setVisibility(View.GONE);
            findViewById(R.id.tv_show_pic_number).setVisibility(View.GONE);
        } else {
            mTitleBar.getCenterTextView().setText("新建反馈");
        }

        // Runs after isShowInfo and mProblemEntity are set, because it reads both to fill the
        // image list and choose the listeners.
        initData();
    }

    private void initView() {
        mTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);

        mEtContent = (EditText) findViewById(R.id.et_content);

        mCbnSubmit = (CustomButton) findViewById(R.id.cbn_submit);
        mCbnSubmit.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    private void initData() {
        // The listener stops this operation after the first fix, so normally only one update of
        // the 3000 interval is ever used.
        mOperation = new MapLocationOperation(this);
        mOperation.setAccuracyLevel(MapLocationOperation.AccuracyLevel.LOW);
        mOperation.setInterval(3000);
        mOperation.setTransform(new TransformGcj02ToWgs84());
        mOperation.setMapLocationChangedListener(mListener);
        mOperation.start();

        // Built with this activity as its view, so upload and submit results come back through the
        // contract methods below.
        mPresenter = new CreateProblemFeedbackPresenter(this, new CreateFeedbackRemoteDataSource());
        mImageUrlList = new ArrayList<>();

        if (isShowInfo) {
            if (null != mProblemEntity) {
                // Only non-empty image fields are added, so an entity with image1 and image3 set
                // gives a list of two URLs.
                if (!TextUtils.isEmpty(mProblemEntity.getImage1())) {
                    mImageUrlList.add(AppUrlUtils.getOtherImageUrl(mProblemEntity.getImage1()));
                }

                if (!TextUtils.isEmpty(mProblemEntity.getImage2())) {
                    mImageUrlList.add(AppUrlUtils.getOtherImageUrl(mProblemEntity.getImage2()));
                }

                if (!TextUtils.isEmpty(mProblemEntity.getImage3())) {
                    mImageUrlList.add(AppUrlUtils.getOtherImageUrl(mProblemEntity.getImage3()));
                }
            }

            // The no-pictures prompt appears only in detail mode, and only when none of the three
            // image fields is set.
            if (mImageUrlList.size() <= 0) {
                findViewById(R.id.tv_prompt_info).setVisibility(View.VISIBLE);
            }
        }

        mAdapter = new FeedbackImageAdapter(mImageUrlList, isShowInfo, this);
        mRecyclerView.setAdapter(mAdapter);

        if (!isShowInfo) {
            mAdapter.setOnAddItemImageListener(new FeedbackImageAdapter.AddItemImageListener() {
                @Override
                public void addImage() {
                    Intent intent = new Intent(CreateProblemFeedbackActivity.this, ImageSelectorActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("resultImagesNumMax", 3);//选择图片的最大限制
                    bundle.putBoolean("selectedImagesUnselectable", false);//已选择的图片是否可以取消选中
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0);
                }
            });

            mAdapter.setOnDeleteItemImageListener(new FeedbackImageAdapter.DeleteItemImageListener() {
                @Override
                public void deleteImage(int position) {
                    // Removes by grid position and refreshes the adapter, so the count later
                    // reported to the presenter drops by one.
                    mImageUrlList.remove(position);
                    mAdapter.flushAdapter(mImageUrlList);
                }
            });
        } else {
            if (mImageUrlList.size() > 0) {
                // All URLs go into one ShotPhotosAdapterBean, so the viewer gets a single row and
                // the tapped grid position is the index in that row.
                final List<ShotPhotosAdapterBean> mDatas = new ArrayList<>();
                ShotPhotosAdapterBean adapterBean = new ShotPhotosAdapterBean();
                List<ShotPhotosDetailAdapterBean> shotSurveyPhotosDetailAdapterBeans = new ArrayList<>();

                for (int i = 0; i < mImageUrlList.size(); i++) {
                    ShotPhotosDetailAdapterBean bean = new ShotPhotosDetailAdapterBean();

                    bean.setPath(mImageUrlList.get(i));
                    shotSurveyPhotosDetailAdapterBeans.add(bean);
                }

                adapterBean.setShotSurveyPhotosDetailAdapterBeans(shotSurveyPhotosDetailAdapterBeans);
                mDatas.add(adapterBean);

                mAdapter.setOnShowItemImageListener(new FeedbackImageAdapter.ShowItemImageListener() {
                    @Override
                    public void showItemImage(int position) {
                        Intent intent = new Intent(CreateProblemFeedbackActivity.this, RowPhotosDetailActivity.class);
                        intent.putExtra("current_position", position);
                        // The list is passed as Serializable, which ArrayList implements.
                        intent.putExtra("photo_detail_data", (Serializable) mDatas);
                        intent.putExtra("is_show_delete", false);
                        CreateProblemFeedbackActivity.this.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbn_submit:
                Map<String, Object> map = new HashMap<>();

                // Checks run in order, empty text first and then missing location, and a request
                // is built only when both pass.
                if (TextUtils.isEmpty(mEtContent.getText().toString())) {
                    ToastUtil.showShort("请输入反馈内容");
                } else if (mLatitude == 0 && mLongitude == 0) {
                    ToastUtil.showShort("未获得位置信息");
                } else {
                    map.put("content", mEtContent.getText().toString());
                    map.put("latitude", mLatitude);
                    map.put("longitude", mLongitude);

                    // The counter reset and the map handoff must come before any upload starts,
                    // because each upload success writes image keys into this map and compares the
                    // counter with uploadImageNumber.
                    mPresenter.resetPicNumber();
                    mPresenter.getParams(map);

                    // With images, the presenter sends the feedback itself after the last upload
                    // succeeds; with none, the map is sent straight away.
                    if (null != mImageUrlList && mImageUrlList.size() > 0) {
                        for (int i = 0; i < mImageUrlList.size(); i++) {
                            mPresenter.uploadPortrait(mImageUrlList.get(i));
                        }
                    } else {
                        mPresenter.createProblemFeedback(map);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful selection replaces the whole list with the paths the selector returns
        // rather than appending to it.
        if (RESULT_OK == resultCode) {
            if (null != data && null != data.getExtras()) {
                mImageUrlList = data.getExtras().getStringArrayList("newlySelectedImages");

                mAdapter.flushAdapter(mImageUrlList);
            }
        }
    }

    /**
     * Keeps only the first reported fix: it stores the coordinates, then stops further location
     * updates.
     */
    private IMapLocationChangedListener mListener = new IMapLocationChangedListener() {
        @Override
        public void onMapLocationChangedListener(ILocation location) {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();

            mOperation.stop();
        }
    };

    @Override
    public void createProblemFeedbackSuccess() {
        finish();
    }

    @Override
    public int uploadImageNumber() {
        return mImageUrlList.size();
    }

    @Override
    public void setPresenter(CreateProblemFeedbackContract.Presenter presenter) {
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
    public void showMessage(String msg) {
        showMessageInfo(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops and releases the location operation so it does not keep running after the screen
        // is gone.
        if (null != mOperation) {
            mOperation.stop();
            mOperation.destroy();
        }
    }
}
