// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): the player's manager as a
// player view sees it.
package com.shuyu.gsyvideoplayer.video.base;

public interface GSYVideoViewBridge {
    void start();

    void pause();

    boolean isPlaying();

    int getCurrentPosition();

    void releaseMediaPlayer();
}
