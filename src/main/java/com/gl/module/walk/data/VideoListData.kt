/*
 * Mutable, Serializable video item whose isLandscape result depends only on width against height.
 */
package com.gl.module.walk.data

import java.io.Serializable

/**
 * Callers must always supply max_count, description, name, times and is_lock; with width and
 * height left at 0 the item counts as portrait.
 */
data class VideoListData(
    var id: Int = 0,
    var video_url: String = "",
    var zip_url: String = "",
    var cover_url: String = "",
    var max_count: String,
    var description: String,
    var name: String,
    var times: String,
    var is_lock: Int,
    var width: Int = 0,
    var height: Int = 0,
    var is_load: Boolean = false
) : Serializable {
    /**
     * 是否是水平方向的视频
     */
    fun isLandscape() = width > height
}
