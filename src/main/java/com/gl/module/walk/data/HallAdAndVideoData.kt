package com.gl.module.walk.data

/** One row of the preview: a video (type 0) or an ad (type 1) whose view is adData.frameLayout. */
data class HallAdAndVideoData(var type: Int = 0, var videoData: SquareVideoData? = null, var adData: AdData? = null) {
    class AdData(var frameLayout: android.view.View? = null)
}
