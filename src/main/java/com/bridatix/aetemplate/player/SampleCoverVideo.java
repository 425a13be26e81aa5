/*
 * Extends the GSY standard player with a cover image and its own start button. The cover layout
 * cannot be hidden through setViewShowState and disappears only when a render surface appears.
 * State changes from the base player reach the changeUiTo* overrides and setStateAndUi, which
 * toggle the start button, the thin bottom progress bar and the cover. The load methods remember
 * the cover source and placeholder so that startWindowFullscreen can reapply them to the
 * fullscreen copy. clearFullscreenLayout returns to normal after the orientation delay.
 */
package com.bridatix.aetemplate.player;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bridatix.aetemplate.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * 带封面的播放器
 */

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Set in init from the layout; every cover load draws into it.
     */
    ImageView thumbImage;

    /**
     * Zero means no resource cover; startWindowFullscreen copies a resource cover only when this is non-zero and
     * coverUrl is null.
     */
    int coverResId = 0;
    /**
     * Last URL given to a cover load; startWindowFullscreen prefers it over coverResId.
     */
    String coverUrl;
    /**
     * Placeholder and error image reused when the fullscreen copy reloads the cover.
     */
    int placeholderResId;
    /**
     * Becomes true when the user starts dragging the seek bar.
     */
    protected boolean seekTouching = false;
    /**
     * Start control from the layout; it is nulled on the small-window copy, which is why the icon
     * updates check for null.
     */
    public ImageView startButton;


    /**
     * fullFlag is passed straight to the base player.
     */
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
    public int getLayoutId() {
        // The layout must provide thumbImage and start_play, because init calls setOnClickListener
        // on the start button without a null check.
        return R.layout.video_layout_cover;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImage = findViewById(R.id.thumbImage);
        startButton = findViewById(R.id.start_play);
        // Clicks take the base player's clickStartIcon path, the same one startPlayFromCover uses.
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });

        // Layout heights are in pixels, so the bottom progress bar is a 6 px strip on any screen
        // density.
        mBottomProgressBar.getLayoutParams().height = 6;

        // Zero height keeps the top and bottom control bars from taking space even when the base
        // player makes them visible.
        mBottomContainer.getLayoutParams().height = 0;
        mTopContainer.getLayoutParams().height = 0;

        this.mIsTouchWiget = false;
        //在错误、初始和暂停状态下显示
        if (mThumbImageViewLayout != null) {
            // Shown directly at setup for these states; later shows go through setViewShowState,
            // which lets VISIBLE through.
            if (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)
                mThumbImageViewLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // Once playback starts, only the thin progress bar remains; the start button and bottom
        // bar are hidden.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(startButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);

    }

    /**
     * 开始播放
     */
    public void startPlayFromCover() {
        clickStartIcon();
    }


    @Override
    protected void touchDoubleUp() {
        //不执行父类逻辑
    }

    @Override
    protected void onClickUiToggle(MotionEvent event) {
        super.onClickUiToggle(event);
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
    }

    /**
     * view的显示控制，mThumbImageViewLayout只允许设为可见
     *
     * @param view
     * @param vis
     */
    @Override
    protected void setViewShowState(View view, int vis) {
        // Every hide request for mThumbImageViewLayout stops here, including the one in changeUiToError(); onSurfaceUpdated() and onSurfaceAvailable() hide it
        // through setVisibility instead.
        if (view == mThumbImageViewLayout && vis != VISIBLE) {
            return;
        }
        super.setViewShowState(view, vis);
    }


    @Override
    protected void changeUiToNormal() {
        // Super is not called, so only these three views change when the player returns to normal.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(startButton, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }


    @Override
    protected void changeUiToPauseShow() {
        // Only the start button is set; without super, every other view keeps its current
        // visibility.
        setViewShowState(startButton, VISIBLE);
        setViewShowState(startButton, VISIBLE);
    }

    @Override
    protected void changeUiToError() {
        // Super's error layout is skipped; the loading spinner goes away while the progress bar
        // and start button are shown.
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(startButton, VISIBLE);
    }


    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
    }


    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // Applied after super so the thin progress bar is visible whatever super set.
        setViewShowState(mBottomProgressBar, VISIBLE);
    }


    @Override
    protected void cloneParams(GSYBaseVideoPlayer gsyBaseVideoPlayer, GSYBaseVideoPlayer gsyVideoPlayer) {
        // Runs after super, so this copy of mShowFullAnimation is the final value; both players must be
        // SampleCoverVideo or the casts throw.
        super.cloneParams(gsyBaseVideoPlayer, gsyVideoPlayer);
        ((SampleCoverVideo) gsyVideoPlayer).mShowFullAnimation = ((SampleCoverVideo) gsyBaseVideoPlayer).mShowFullAnimation;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        // Applied after super so the start button stays hidden while preparing.
        setViewShowState(startButton, INVISIBLE);
    }

    //********************************生命周期控制******************************************
    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Later surface updates find the cover already hidden, so this takes effect once until
        // something shows the cover again.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    //****************过渡处理****************

    /**
     * render在surface创建的时候回调这里
     *
     * @param surface
     */
    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // Unlike onSurfaceUpdated(), this hides mThumbImageViewLayout only while the render type is non-zero.
        if (GSYVideoType.getRenderType() != 0)
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
    }

    //****************过渡处理****************

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // The cast requires the base player to build the small window as a SampleCoverVideo,
        // otherwise it throws.
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.showSmallVideo(size,
                actionBar, statusBar);

        // Dropping the copy's start button makes setStateAndUi and updateStartImage return early
        // for it.
        sampleCoverVideo.startButton.setVisibility(GONE);
        sampleCoverVideo.startButton = null;

        return sampleCoverVideo;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;

        // A URL wins over a resource id, and with neither set no cover is applied; the original
        // load's listener is not carried over.
        if (coverUrl != null) sampleCoverVideo.loadCover(coverUrl, placeholderResId, null);
        else if (coverResId != 0) sampleCoverVideo.setCoverResource(coverResId, placeholderResId);

        return gsyBaseVideoPlayer;
    }

    @Override
    protected void clearFullscreenLayout() {
        // Nothing happens unless mFullAnimEnd is set.
        if (!mFullAnimEnd) return;
        // Cleared first so the player already counts as not fullscreen before the possibly delayed
        // backToNormal.
        mIfCurrentIsFullscreen = false;
        int time = 0;
        if (mOrientationUtils != null) {
            // The delay is read before mOrientationUtils is released and cleared.
            time = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }
        // Without mShowFullAnimation the delay is dropped and backToNormal runs at once.
        if (!mShowFullAnimation) time = 0;

        // The fullscreen copy sits in the activity's content view under getFullId() and is cast to
        // SampleCoverVideo, so it must be one.
        ViewGroup vp = CommonUtil.scanForActivity(getContext()).findViewById(android.R.id.content);
        View oldF = vp.findViewById(getFullId());
        SampleCoverVideo gsyVideoPlayer;

        if (oldF != null) {
            gsyVideoPlayer = (SampleCoverVideo) oldF;
            gsyVideoPlayer.mIfCurrentIsFullscreen = false;
        }
        // time is in milliseconds, as postDelayed expects; for example, 300 delays backToNormal by 0.3 s on
        // this view's queue.
        if (time == 0) {
            backToNormal();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToNormal();
                }
            }, time);
        }
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        return super.getGSYVideoManager();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set before super so the flag is already true while the base player handles the drag
        // start.
        this.seekTouching = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void setStateAndUi(int state) {
        // The switch reads mCurrentState after super returns, not the state argument, so it follows whatever mCurrentState
        // super left.
        super.setStateAndUi(state);
        // The small-window copy has no start button.
        if (startButton == null) return;
        switch (mCurrentState) {//根据state更新UI
            case CURRENT_STATE_PLAYING: //播放中
                startButton.setImageResource(R.drawable.ic_video_play_status);
                break;
            case CURRENT_STATE_ERROR:
                startButton.setImageResource(R.drawable.ic_video_pause_status);
                break;
            // Every other value of mCurrentState gets the same icon as CURRENT_STATE_ERROR.
            default:
                startButton.setImageResource(R.drawable.ic_video_pause_status);
                break;
        }
    }

    @Override
    protected void updateStartImage() {
        // Same icon choice as setStateAndUi: only the playing state gets the play-status icon.
        if (startButton == null) return;
        switch (mCurrentState) {//根据state更新开始按钮
            case CURRENT_STATE_PLAYING: //播放中
                startButton.setImageResource(R.drawable.ic_video_play_status);
                break;
            case CURRENT_STATE_ERROR:
                startButton.setImageResource(R.drawable.ic_video_pause_status);
                break;
            default:
                startButton.setImageResource(R.drawable.ic_video_pause_status);
                break;
        }
    }

    /**
     * 加载封面
     */
    public void loadCover(String url, int mDefaultRes, RequestListener<Drawable> listener) {
        // Stored so startWindowFullscreen can repeat this load on the player it returns.
        this.coverUrl = url;
        this.placeholderResId = mDefaultRes;
        // frame asks Glide for the frame at 1,000,000 microseconds, i.e. 1 s in, when url is a
        // video; mDefaultRes serves as both placeholder and error image.
        RequestOptions requestOptions = new RequestOptions()
                .frame(1000000)
                .centerCrop()
                .error(mDefaultRes)
                .placeholder(mDefaultRes);
        // The application context ties the request to the application lifecycle rather than this
        // view's activity; setDefaultRequestOptions replaces the manager's defaults instead of
        // merging them.
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(requestOptions)
                .load(url)
                .addListener(listener)
                .into(thumbImage);
    }

    /**
     * 加载封面 使用缓存
     */
    public void loadCoverWithCache(String url, RequestListener<Drawable> listener) {
        // placeholderResId is left unchanged, so startWindowFullscreen reuses whatever placeholder was set before.
        this.coverUrl = url;
        // No placeholder or error image here; RESOURCE keeps only the decoded, transformed image
        // in the disk cache, not the source data.
        RequestOptions requestOptions = new RequestOptions()
                .frame(1000000)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(requestOptions)
                .load(url)
                .addListener(listener)
                .into(thumbImage);
    }

    /**
     * 加载封面
     */
    public void setCoverResource(int resId, int placeholderResId) {
        // coverUrl is not cleared; if one was set, startWindowFullscreen reloads that URL instead of this resource.
        this.coverResId = resId;
        this.placeholderResId = placeholderResId;
        // Set straight from resources without Glide, so placeholderResId is only stored for the
        // fullscreen copy.
        thumbImage.setImageResource(coverResId);
    }

    /**
     * 加载默认封面
     */
    public void loadCoverDefaultOptions(String url, int mDefaultRes) {
        this.coverUrl = url;
        this.placeholderResId = mDefaultRes;
        // No frame offset and no listener; applyDefaultRequestOptions merges these into the
        // manager's defaults rather than replacing them.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(mDefaultRes)
                .placeholder(mDefaultRes);
        Glide.with(getContext().getApplicationContext())
                .applyDefaultRequestOptions(requestOptions)
                .load(url)
                .into(thumbImage);
    }
}
