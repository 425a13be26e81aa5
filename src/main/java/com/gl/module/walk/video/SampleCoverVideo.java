package com.gl.module.walk.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.MyApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.gl.module.walk.R;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 带封面的视频
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {
    /**
     * After showSmallVideo, the returned copy has startButton set to null, so any code that touches
     * startButton on that copy has to allow for null.
     */
    public ImageView thumbImage, startButton;

    public String coverUrl;
    public int placeholderResId;
    /**
     * 0 means no resource cover, which is the value startWindowFullscreen checks.
     */
    public int coverResId = 0;
    public boolean seekTracking = false;
    /**
     * Cleared when the data prompt opens. Cancel (or back) sets it back so the next start asks again.
     * Confirm leaves it false.
     */
    public boolean showWifiTip = true;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point position, boolean actionBar, boolean statusBar) {
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.showSmallVideo(position, actionBar, statusBar);
        // Hides the copy's start button and then drops the reference.
        sampleCoverVideo.startButton.setVisibility(View.GONE);
        sampleCoverVideo.startButton = null;
        return sampleCoverVideo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImage = findViewById(R.id.thumbImage);
        startButton = findViewById(R.id.start_play);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });

        // Layout heights are in pixels: mBottomProgressBar gets 6 px, and mBottomContainer and mTopContainer are collapsed to 0.
        mBottomProgressBar.getLayoutParams().height = 6;
        int collapsedHeight = 0;
        mBottomContainer.getLayoutParams().height = collapsedHeight;

        mTopContainer.getLayoutParams().height = collapsedHeight;

        mIsTouchWiget = false;
        // mThumbImageViewLayout is shown at setup only when mCurrentState is -1, 0 or 7 at this point.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        // coverUrl wins over coverResId, and the copy reuses the same placeholder. No Glide
        // listener is passed on.
        if (coverUrl != null) {
            sampleCoverVideo.loadCoverWithPlaceholder(coverUrl, placeholderResId, null);
        } else if (coverResId != 0) {
            sampleCoverVideo.setCoverResource(coverResId, placeholderResId);
        }
        return sampleCoverVideo;
    }

    @Override
    public void onClickUiToggle(MotionEvent event) {
        super.onClickUiToggle(event);
    }

    @Override
    public void setViewShowState(View view, int visibility) {
        // mThumbImageViewLayout 只能通过此方法设为可见
        if (view == mThumbImageViewLayout && visibility != View.VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void showWifiDialog() {
        // When NetworkUtils.isAvailable(mContext) is false, startPlayLogic runs at once with no prompt.
        if (!NetworkUtils.isAvailable(mContext)) {
            startPlayLogic();
            return;
        }
        // Asks at most once per pending start, and only while the app-wide tip is enabled. Confirm
        // starts and turns the tip off for the whole app. Cancel does not start.
        if (showWifiTip && MyApplication.Companion.isNotWifiTipEnabled()) {
            showWifiTip = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
            builder.setMessage(getResources().getString(R.string.tips_not_wifi));
            builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startPlayLogic();
                            MyApplication.Companion.setNotWifiTipEnabled(false);
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showWifiTip = true;
                            dialog.dismiss();
                        }
                    });
            // Back or a tap outside cancels like the cancel button, so the next start asks again.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showWifiTip = true;
                }
            });
            builder.create().show();
        } else {
            startPlayLogic();
        }
    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        // Runs after super so the start button ends hidden.
        setViewShowState(startButton, View.INVISIBLE);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToNormal() {
        // Does not call super. These three visibility changes are the whole behaviour.
        setViewShowState(mThumbImageViewLayout, View.VISIBLE);
        setViewShowState(startButton, View.VISIBLE);
        setViewShowState(mBottomProgressBar, View.INVISIBLE);
    }

    @Override
    public void changeUiToPauseShow() {
        // Does not call super. Only the start button is shown.
        setViewShowState(startButton, View.VISIBLE);
        setViewShowState(startButton, View.VISIBLE);
    }

    @Override
    public void changeUiToError() {
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, View.INVISIBLE);
        setViewShowState(startButton, View.VISIBLE);
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekTracking = true;
        super.onStartTrackingTouch(seekBar);
    }

    /**
     * Left empty to suppress the inherited behaviour.
     */
    @Override
    public void touchDoubleUp() {

    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Shows the play icon only while playing and the pause icon for every other state. mCurrentState is read
        // after the super call. The small-window copy has no start button.
        if (startButton == null) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(R.drawable.ic_video_play_status);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            startButton.setImageResource(R.drawable.ic_video_pause_status);
        } else {
            startButton.setImageResource(R.drawable.ic_video_pause_status);
        }
    }

    @Override
    public void updateStartImage() {
        // Same icon mapping as setStateAndUi, without calling super.
        if (startButton == null) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(R.drawable.ic_video_play_status);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            startButton.setImageResource(R.drawable.ic_video_pause_status);
        } else {
            startButton.setImageResource(R.drawable.ic_video_pause_status);
        }
    }

    /**
     * 利用URL加载封面
     */
    public void loadCoverWithPlaceholder(String coverUrl, int placeholderResId, RequestListener<Drawable> requestListener) {
        this.coverUrl = coverUrl;
        this.placeholderResId = placeholderResId;
        // frame(1000000) takes the video frame at 1,000,000 µs, which is 1 s in. The same resource
        // serves as placeholder and error image.
        RequestOptions requestOptions = new RequestOptions()
                .frame(1000000)
                .centerCrop()
                .error(placeholderResId)
                .placeholder(placeholderResId);
        // setDefaultRequestOptions replaces the defaults of the application-level manager, so
        // these options also apply to later loads made through it.
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(requestOptions)
                .load(coverUrl)
                .addListener(requestListener)
                .into(thumbImage);
    }


    /**
     * Sets no placeholder and leaves placeholderResId unchanged, so a startWindowFullscreen copy uses whatever value
     * was stored before.
     */
    public void loadCoverFromUrl(String coverUrl, RequestListener<Drawable> requestListener) {
        this.coverUrl = coverUrl;
        RequestOptions requestOptions = new RequestOptions().frame(1000000)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(requestOptions)
                .load(coverUrl)
                .addListener(requestListener)
                .into(thumbImage);
    }

    /**
     * placeholderResId is only stored here so that startWindowFullscreen can pass it to the copy.
     */
    public void setCoverResource(int coverResId, int placeholderResId) {
        this.coverResId = coverResId;
        this.placeholderResId = placeholderResId;
        thumbImage.setImageResource(coverResId);
    }

    /**
     * 利用URL加载封面
     */
    public void loadCoverDefaultOptions(String coverUrl, int placeholderResId) {
        this.coverUrl = coverUrl;
        this.placeholderResId = placeholderResId;
        // applyDefaultRequestOptions merges into the existing defaults instead of replacing them.
        // No video frame is chosen.
        RequestOptions requestOptions = new RequestOptions().
                centerCrop()
                .error(placeholderResId)
                .placeholder(placeholderResId);
        Glide.with(getContext().getApplicationContext())
                .applyDefaultRequestOptions(requestOptions)
                .load(coverUrl)
                .into(thumbImage);
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        com.shuyu.gsyvideoplayer.utils.Debuger.printfLog("Sample startAfterPrepared");

        // Runs after super so the start button and mBottomContainer end hidden.
        setViewShowState(startButton, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);

        // mThumbImageViewLayout is hidden here only when the render type is not TEXTURE. onSurfaceUpdated hides it without that check.
        if (com.shuyu.gsyvideoplayer.utils.GSYVideoType.getRenderType() != com.shuyu.gsyvideoplayer.utils.GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }


    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same effect as tapping the start button.
     */
    public void triggerStart() {
        clickStartIcon();
    }


    @Override
    public void clearFullscreenLayout() {
        // Does nothing unless mFullAnimEnd is set. Does not call super.
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            // The delay from mOrientationUtils.backToProtVideo() is taken before mOrientationUtils is released and cleared. It is used only
            // when mShowFullAnimation is true.
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }

        if (!mShowFullAnimation) {
            delay = 0;
        }
        ViewGroup vp = com.shuyu.gsyvideoplayer.utils.CommonUtil.scanForActivity(getContext()).findViewById(
                android.R.id.content);
        // Clears mIfCurrentIsFullscreen on the player found under getFullId in the activity's content view, if there is
        // one.
        View old = vp.findViewById(getFullId());
        if (old != null) {
            ((SampleCoverVideo) old).mIfCurrentIsFullscreen = false;
        }
        // With no delay, backToNormal runs synchronously. Otherwise it is posted and runs delay ms later.
        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToNormal();
                }
            }, delay);
        }
    }

    @Override
    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        ((SampleCoverVideo) to).mShowFullAnimation =
                ((SampleCoverVideo) from).mShowFullAnimation;
    }

    @Override
    public com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge getGSYVideoManager() {
        return super.getGSYVideoManager();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }

    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
    }

    /**
     * Takes a View visibility constant and applies it to both mBottomContainer and mBottomProgressBar.
     */
    public void setBottomProgressVisible(int visible) {
        mBottomContainer.setVisibility(visible);
        mBottomProgressBar.setVisibility(visible);
    }
}
