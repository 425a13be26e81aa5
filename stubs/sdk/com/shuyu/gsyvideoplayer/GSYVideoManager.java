// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): the app-wide manager.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager extends GSYVideoBaseManager {
    private static GSYVideoManager videoManager;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) videoManager = new GSYVideoManager();
        return videoManager;
    }

    /** Pauses the video that plays. */
    public static void onPause() {
        GSYBaseVideoPlayer player = instance().listener;
        if (player != null) player.onVideoPause();
    }

    public static void onResume() {
        GSYBaseVideoPlayer player = instance().listener;
        if (player != null) player.onVideoResume();
    }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer player = instance().listener;
        instance().releaseMediaPlayer();
        if (player != null) player.onCompletion();
    }
}
