/*
 * Shows banner images in a ViewPager and turns the page on a timer. setImageResources must be
 * called to supply the images: it builds the adapter, sizes the indicator and starts the timer.
 * The timer is a Runnable posted on a Handler that advances mImageIndex and calls setCurrentItem.
 * It does not repost itself: the page change listener schedules the next turn once the pager is
 * idle again, and touches cancel and restart it. Page selections, by timer or by swipe, write back
 * into mImageIndex and the indicator, so both kinds of movement share that index.
 */
package com.lorvevik.ui.widget.binner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvevik.tool.image.ImageLoadUtils;
import com.lorvevik.ui.R;
import com.lorvevik.ui.widget.indicator.RotationPlayViewPointIndicator;
import com.lorvevik.ui.widget.indicator.ViewIndicator;

import java.util.ArrayList;

/**
 * Description on the cycle view
 */
public class BannerImageView extends LinearLayout {
    /**
     * In milliseconds, as Handler.postDelayed expects, so 5000 is five seconds.
     */
    private static final long BANNER_SCROLL_INTERVAL = 5000;
    // Automatic turning control  cycle
    private BannerViewPager mBannerPager = null;
    private ImageCycleAdapter advAdapter;
    //Images
    private int mImageIndex = 1;
    // Number of pictures
    private int mImageCounts;
    // The time interval of automatic cycle , by default, 5 seconds
    private long mTimeInterval = BANNER_SCROLL_INTERVAL;
    private ViewIndicator mIndicator;
    private float mScale;
    private RelativeLayout mRootContainer;

    /**
     * Created on the constructing thread, so the timer Runnable runs on that thread's looper,
     * where touching the pager is allowed.
     */
    private Handler mHandler = new Handler();
    /**
     * -1 means no fallback image; only positive ids are applied in instantiateItem.
     */
    private int mDefaultResId = -1;
    private Context mContext;

    /**
     * Banner interface callback , click or other events need to be processed
     *
     */
    public interface ImageCycleViewListener {
        /**
         * click content view
         *
         * @param info
         * @param position
         *            The position of images
         * @param view
         */
        void onImageClick(BannerImageBean info, int position, View view);

        /**
         * Shows the pictures
         *
         * @param imageURL
         * @param imageView
         */
        void displayImage(String imageURL, ImageView imageView);
    }

    public BannerImageView(Context context) {
        this(context, null);
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScale = context.getResources().getDisplayMetrics().density;
        LayoutInflater.from(context).inflate(R.layout.view_banner_content, this);
        mRootContainer = (RelativeLayout) findViewById(R.id.ad_rl);
        mBannerPager = (BannerViewPager) findViewById(R.id.pager_banner);
        mBannerPager.setOnPageChangeListener(new GuidePageChangeListener());
        mBannerPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any action other than ACTION_UP cancels the pending turn, including moves and
                // cancels, so the page cannot change under the user's finger.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    // Stop scrolling when touchd
                    stopImageTimerTask();
                } else {
                    // Start scrolling when the touch is released
                    startImageTimerTask();
                }
                // Returning false leaves the event unconsumed, so the ViewPager still receives it
                // and can swipe.
                return false;
            }
        });
    }

    /**
     *
     * setImageResources
     *
     * @param info
     * image window
     * @param cycleViewListener
     *            callback listener
     */
    public void setImageResources(ArrayList<BannerImageBean> info, ImageCycleViewListener cycleViewListener) {
        // A null or empty list becomes one blank bean, so mImageCounts is at least 1 and the pager
        // always shows one page.
        if (info == null || info.size() == 0) {
            info = new ArrayList<>();
            info.add(new BannerImageBean());
        }
        this.mImageCounts = info.size();
        // Resets the shared index so the first timer tick moves from page 0 to page 1.
        mImageIndex = 0;
        // Creates a default indicator only when none was set before, because setIndicator ignores
        // later calls once one exists.
        if (mIndicator == null) {
            setIndicator(new RotationPlayViewPointIndicator(mContext));
        }
        mIndicator.initIndicatorView(mImageCounts);
        advAdapter = new ImageCycleAdapter(mContext, info, cycleViewListener);
        mBannerPager.setAdapter(advAdapter);
        // Starting the timer here is what begins auto scrolling; without this call the banner
        // stays on page 0 until the user swipes.
        startImageTimerTask();
    }

    /**
     * Start scrolling
     */
    public void startImageCycle() {
        startImageTimerTask();
    }

    /**
     * Stopping scroll
     */
    public void pushImageCycle() {
        stopImageTimerTask();
    }

    /**
     * Start scrolling
     */
    private void startImageTimerTask() {
        // Clearing first keeps at most one pending turn, so repeated starts from touches and idle
        // callbacks do not stack up faster turns.
        stopImageTimerTask();
        // Schedule the next page switch
        if (mTimeInterval > 0) {
            mHandler.postDelayed(mImageTimerTask, mTimeInterval);
        }
    }

    /**
     * Stopping scroll
     */
    private void stopImageTimerTask() {
        mHandler.removeCallbacks(mImageTimerTask);
    }

    public void setIndicator(ViewIndicator indicator) {
        // Only the first non-null indicator is kept and added to the layout; later ones are
        // ignored, so a custom indicator must be set before setImageResources.
        if (mIndicator == null && indicator != null) {
            mIndicator = indicator;
            mRootContainer.addView(mIndicator.getIndicatorView());
        }
    }

    public void setDefaultImageResId(int defaultImageResId) {
        this.mDefaultResId = defaultImageResId;
    }

    public void setTimeInterval(long timeInterval) {
        // Takes effect at the next startImageTimerTask call; a turn already posted keeps the old
        // delay.
        this.mTimeInterval = timeInterval;
    }

    /**
     *
     * ImageCycleAdapter PagerAdapter
     *
     *
     */
    private class ImageCycleAdapter extends PagerAdapter {
        /** Picture resource List */
        private ArrayList<BannerImageBean> mAdList = new ArrayList<>();
        private Context mContext;
        private ImageCycleViewListener mImageCycleViewListener;
        public ImageCycleAdapter(Context context, ArrayList<BannerImageBean> adList, ImageCycleViewListener imageCycleViewListener) {
            this.mContext = context;
            this.mAdList = adList;
            this.mImageCycleViewListener = imageCycleViewListener;
        }

        @Override
        public int getCount() {
            return mAdList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the view itself as the page key, so identity is enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String imageUrl = "";
            int resId = -1;
            // The caller always passes at least one bean, but this guard leaves an empty URL and
            // resId -1 for an empty list instead of failing on get.
            if (mAdList.size() != 0) {
                imageUrl = mAdList.get(position).getUrl();
                resId = mAdList.get(position).getResId();
            }
            View view = LayoutInflater.from(mContext).inflate(R.layout.shuffling_item_image, null, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.shuffling_image);
            // Click event  cycle
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mImageCycleViewListener==null) {
                        return;
                    }
                    // position is the page index captured when the page was built, and it indexes
                    // the same list the adapter holds.
                    mImageCycleViewListener.onImageClick(mAdList.get(position), position, view);
                }
            });
            container.addView(imageView);
            // A local resource wins over a URL, and the default image is used only when both are
            // absent; for example, a bean with resId -1 and an empty URL shows mDefaultResId.
            if (resId != -1) {
                // getContext here is the enclosing BannerImageView's context, not the adapter's
                // mContext field.
                ImageLoadUtils.loadImageView(getContext(), resId, imageView);
            } else if (!TextUtils.isEmpty(imageUrl)) {
                ImageLoadUtils.loadImageView(getContext(), imageUrl, imageView);
            } else {
                if (mDefaultResId > 0) {
                    imageView.setImageResource(mDefaultResId);
                }
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast holds because instantiateItem always returns the ImageView it added to the
            // container.
            ImageView view = (ImageView) object;
            container.removeView(view);
        }
    }

    /**
     *
     * GuidePageChangeListener Description on the cycle view switch pictures
     * listener
     */

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Idle is reached after both user swipes and timer-driven scrolls, so this is where
            // the next automatic turn gets scheduled.
            if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                // Start scrolling
                startImageTimerTask();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // Pages past the last image do not update mImageIndex or the indicator.
            if (index >= mImageCounts) {
                return;
            }
            mImageIndex = index;
            // The indicator is zero-based, like the pager pages.
            mIndicator.onCurrentIndexSelected(index);
        }
    }

    /**
     * Advertising image pager
     */
    private Runnable mImageTimerTask = new Runnable() {
        @Override
        public void run() {
            // The index runs from 0 to mImageCounts - 1 and then wraps. With 3 images the pages go
            // 0, 1, 2, 0, because 3 equals mImageCounts and resets to 0.
            ++mImageIndex;
            if (mImageIndex >= mImageCounts) {
                mImageIndex = 0;
            }
            // The change shows up in onPageSelected, and when the scroll settles
            // onPageScrollStateChanged posts the next turn.
            mBannerPager.setCurrentItem(mImageIndex);
        }
    };

}
