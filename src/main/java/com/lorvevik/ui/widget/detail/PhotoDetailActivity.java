/*
 * Shows a swipeable full-screen gallery of pictures. Their sources arrive as a string list in the
 * launching intent, together with a start position. initView reads the extras, wires the labels
 * and the save button, builds one PhotoDetailFragment per source, and then hands that list to the
 * pager adapter. The page listener keeps mCurrentIndex and the current-number label in step with
 * the pager, and the save button reads mCurrentIndex to pick the fragment whose loaded bitmap goes
 * to the gallery. createFragment must run before initViewPager, because the adapter is built from
 * mPhotoDetailFragmentList.
 */
package com.lorvevik.ui.widget.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevik.tool.CustomTools;
import com.lorvevik.ui.R;
import com.lorvevik.ui.base.BaseUiActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailActivity extends BaseUiActivity{

    /**
     * These are intent extra keys: callers put a string ArrayList under PHOTO_LIST and an int page
     * index under POSITION.
     */
    public static final String PHOTO_LIST = "photoList";
    public static final String POSITION = "position";
    private List<String> mPhotoList;
    private int mPosition;
    private MyViewPager mViewPager;
    private BaseFragmentAdapter mPhotoPagerAdapter;
    private List<Fragment> mPhotoDetailFragmentList;
    private TextView mImageCurrentIndex;
    private TextView mImageCount;
    private ImageView mSavePicIcon;
    /**
     * This is the page index the save button uses. Only the page listener changes it, so it stays
     * 0 until the pager first reports scrolling.
     */
    private int mCurrentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomTools.setStatusBarTransparent(this);
        setContentView(R.layout.view_dialogpager_img);
        initView();
    }

    protected void initView() {
        Intent intent = getIntent();
        // A missing extra gives null here; createFragment then leaves the fragment list empty, and
        // the count label reads "0".
        mPhotoList = intent.getStringArrayListExtra(PHOTO_LIST);
        mPosition = intent.getIntExtra(POSITION, 0);
        mViewPager = findViewById(R.id.view_pager);
        mImageCurrentIndex = findViewById(R.id.tv_img_current_index);
        mImageCount = findViewById(R.id.tv_img_count);
        mImageCount.setText(String.valueOf(mPhotoList != null ? mPhotoList.size() : 0));
        mImageCurrentIndex.setText("1");
        mSavePicIcon = findViewById(R.id.iv_save_pic);
        mSavePicIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no pages there is no fragment to save from, so the click does nothing.
                if (mPhotoDetailFragmentList.isEmpty()){
                    return;
                }
                // The fragment is looked up at click time by the tracked index, so the save acts
                // on whichever page the listener last reported.
                Fragment fragment = mPhotoPagerAdapter.getItem(mCurrentIndex);
                if (fragment instanceof  PhotoDetailFragment){
                    // The bitmap is null until that page's picture has loaded.
                    CustomTools.saveImageToGallery(PhotoDetailActivity.this,((PhotoDetailFragment)fragment).getCurrentBitmap());
                }
            }
        });
        createFragment(mPhotoList);
        initViewPager();
    }

    private void initViewPager(){
        getSupportFragmentManager();
        mPhotoPagerAdapter = new BaseFragmentAdapter(getSupportFragmentManager(),mPhotoDetailFragmentList);
        mViewPager.setAdapter(mPhotoPagerAdapter);
        // Opens on the page the caller asked for.
        mViewPager.setCurrentItem(mPosition);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // onPageScrolled reports the leftmost visible page, so the label and index follow
                // the swipe as it moves; for example, position 2 shows "3" and sets mCurrentIndex
                // to 2.
                mImageCurrentIndex.setText(String.valueOf(position + 1));
                mCurrentIndex = position;

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one fragment per source in list order, so fragment i shows photoList.get(i) and the
     * pager index matches the intent's POSITION. A null or empty list gives an empty but non-null
     * list, which the save click relies on.
     */
    private void createFragment(List<String> photoList){
        mPhotoDetailFragmentList = new ArrayList<>();
        if (photoList == null || photoList.size() <= 0){
            return;
        }
        for (String photoSrc : photoList){
            PhotoDetailFragment fragment = PhotoDetailFragment.getInstance(photoSrc);
            mPhotoDetailFragmentList.add(fragment);
        }
    }

}
