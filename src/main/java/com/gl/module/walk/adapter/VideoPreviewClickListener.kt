/*
 * On any click, pushes the video preview route through KueRouter; one shared companion instance
 * serves every view.
 */
package com.gl.module.walk.adapter

import android.view.View
import com.zm.common.router.KueRouter

internal class VideoPreviewClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        KueRouter.push("/module_walk/video_preview")
    }

    companion object {
        val instance = VideoPreviewClickListener()
    }

}
