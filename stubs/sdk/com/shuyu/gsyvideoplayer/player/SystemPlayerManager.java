// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): Android's MediaPlayer kernel.
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager implements IPlayerManager {
}
