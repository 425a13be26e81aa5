// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): the standard player's UI
// states: cover and start button, loading, playing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Id 0 names no layout, so inflating this class itself throws Resources.NotFoundException;
        // the library returns its standard layout here.
        return 0;
    }

    /**
     * A tap shows or hides no controls here, unlike the library.
     */
    protected void onClickUiToggle(MotionEvent e) {
    }

    protected void touchDoubleUp() {
        clickStartIcon();
    }

    protected void updateStartImage() {
    }

    /** Hides the controls: the top and bottom bars and the start button. */
    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    private void show(int thumb, int start, int loading) {
        setViewShowState(mThumbImageViewLayout, thumb);
        setViewShowState(mStartButton, start);
        setViewShowState(mLoadingProgressBar, loading);
        updateStartImage();
    }

    @Override
    protected void changeUiToNormal() {
        show(VISIBLE, VISIBLE, INVISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        show(VISIBLE, INVISIBLE, VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        show(INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        show(INVISIBLE, INVISIBLE, VISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        show(INVISIBLE, VISIBLE, INVISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        show(VISIBLE, VISIBLE, INVISIBLE);
    }

    @Override
    protected void changeUiToError() {
        show(VISIBLE, VISIBLE, INVISIBLE);
    }
}
