// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): which player kernel plays;
// here it is always Android's MediaPlayer (SystemPlayerManager).
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<? extends IPlayerManager> playManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    public static Class<? extends IPlayerManager> getPlayManager() {
        return playManager;
    }
}
