/*
 * A compact audio player row that inflates a layout with a play area, current and total time
 * labels and a seek bar, and plays a file path through a MediaPlayer. Tapping the play area
 * toggles between startPlay and playEndOrFail, with mPlaying and mMediaPlayer tracking whether
 * playback is live. While playing, Handler message 0 fires every second to move the seek bar and
 * current-time label, until playEndOrFail removes it. Detaching the view from its window also ends
 * playback.
 */
package com.lorvevik.ui.widget.mediaplayerview;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvevik.ui.R;
import com.lorvevik.ui.widget.ToastUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class CustomPlayerView extends LinearLayout {

    private Context mContext;
    private LinearLayout mLlPlay;
    private ImageView mIvPlay;
    private TextView mTvCurrentTime;
    private SeekBar mSeekBar;
    private TextView mTvTotalTime;


    /**
     * Shared by both time labels; "mm" keeps only minutes within the hour, so 3,725,000 ms prints
     * "02:05".
     */
    private SimpleDateFormat mFormat;

    /**
     * Non-null only between a startPlay and the next playEndOrFail.
     */
    private MediaPlayer mMediaPlayer;
    private boolean mPlaying = false;
    /**
     * Only stored here; it is read on the next tap of the play area.
     */
    private String mPath;

    public CustomPlayerView(Context context) {
        this(context, null);
    }

    public CustomPlayerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mFormat = new SimpleDateFormat("mm:ss");
        // durations are formatted as if they were times; avoid local offsets shifting the minutes
        mFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        initView();
        setListener();
    }

    public void setPath(String path){
        this.mPath = path;
    }

    public void setTotalTime(int second){
        // Casting to long before multiplying keeps large second counts from overflowing int; 90
        // becomes 90,000 ms, shown as "01:30".
        setTotalTime((long) second * 1000);
    }

    public void setTotalTime(long millis){
        // The duration reported by the player replaces this label once playback is prepared.
        mTvTotalTime.setText(mFormat.format(millis));
    }

    private void setListener() {
        mLlPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPlaying){
                    mIvPlay.setBackgroundResource(R.mipmap.icon_12_play);
                    playEndOrFail();
                    mPlaying = false;
                }else {
                    // A null or empty path shows a toast and leaves icon and flag unchanged.
                    if(TextUtils.isEmpty(mPath)){
                        ToastUtil.showToast("\u672a\u627e\u5230\u5f55\u97f3\u6587\u4ef6");
                        return;
                    }
                    mIvPlay.setBackgroundResource(R.mipmap.icon_12_stop);
                    startPlay(mPath);
                    // If startPlay failed, playEndOrFail has already nulled the player, so the
                    // flag stays false.
                    mPlaying = mMediaPlayer != null;
                }
            }
        });
    }

    private void initView() {
        // Passing this as root attaches the inflated children directly to this LinearLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.media_player_view, this);
        mIvPlay = (ImageView) view.findViewById(R.id.iv_play);
        mLlPlay = (LinearLayout) view.findViewById(R.id.ll_play);
        mTvCurrentTime = (TextView) view.findViewById(R.id.tv_audio_current_time);
        mTvTotalTime = (TextView) view.findViewById(R.id.tv_audio_total_time);
        mSeekBar = (SeekBar) view.findViewById(R.id.seekBar);
    }

    private void startPlay(String path) {
        try {
            // A new player per play; the previous one was released by playEndOrFail.
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Max is in milliseconds, the same unit as getCurrentPosition used by the
                    // progress ticks.
                    mSeekBar.setMax(mediaPlayer.getDuration());
                    mTvCurrentTime.setText("00:00");
                    mTvTotalTime.setText(mFormat.format(mMediaPlayer.getDuration()));
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playEndOrFail();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    playEndOrFail();
                    // Returning true marks the error handled, so MediaPlayer does not also invoke
                    // the completion listener.
                    return true;
                }
            });

            mMediaPlayer.setVolume(1f, 1f);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.start();

            // The first progress update comes one second after playback starts.
            mHandler.sendEmptyMessageDelayed(0, 1000);

        } catch (IOException e) {
            e.printStackTrace();
            // Releases the partly set-up player when setDataSource or prepare throws.
            playEndOrFail();
        }

    }



    private void playEndOrFail() {
        if(mMediaPlayer != null){
            // Listeners are cleared first so no later callback from this player re-enters this
            // method.
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            // Stops the polling loop, which would otherwise read the now-null player.
            mHandler.removeMessages(0);
            mTvCurrentTime.setText("00:00");
            mIvPlay.setBackgroundResource(R.mipmap.icon_12_play);
            mSeekBar.setProgress(0);
            mPlaying = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        playEndOrFail();
        super.onDetachedFromWindow();
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the view.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 更新播放进度
                    // Position in milliseconds; 65,000 shows as "01:05".
                    int time = mMediaPlayer.getCurrentPosition();

                    mSeekBar.setProgress(time);
                    mTvCurrentTime.setText(mFormat.format(time));
                    // Re-posting keeps the one-second loop running until removeMessages cancels
                    // it.
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
            }
        }
    };

}
