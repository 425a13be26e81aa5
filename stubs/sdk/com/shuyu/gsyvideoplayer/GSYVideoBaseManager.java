// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): the one MediaPlayer that
// plays, for the player view that asked last.
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public class GSYVideoBaseManager implements GSYVideoViewBridge {
    protected MediaPlayer mediaPlayer;
    protected GSYBaseVideoPlayer listener;
    protected int timeOut = -1;
    protected boolean timeOutNetworkError;

    /**
     * The timeout is only stored and prepare never reads it, so a stalled load reports no timeout
     * error, unlike the library, which fails it after timeOut ms.
     */
    public void setTimeOut(int timeOut, boolean needTimeOutOther) {
        this.timeOut = timeOut;
        this.timeOutNetworkError = needTimeOutOther;
    }

    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    /** Stops what plays and prepares [url] for [player], which hears how it goes. */
    public void prepare(String url, boolean looping, GSYBaseVideoPlayer player) {
        GSYBaseVideoPlayer last = listener;
        releaseMediaPlayer();
        if (last != null && last != player) last.onCompletion();
        listener = player;
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setLooping(looping);
        mp.setOnPreparedListener(p -> { if (listener == player) player.onPrepared(); });
        mp.setOnCompletionListener(p -> { if (listener == player) player.onAutoCompletion(); });
        mp.setOnErrorListener((p, what, extra) -> {
            if (listener == player) player.onError(what, extra);
            return true;
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            player.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setDisplay(Surface surface) {
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void start() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        listener = null;
    }
}
