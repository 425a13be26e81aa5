// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a player kernel.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
