/*
 * Response wrapper pairing an error code with a video list that may be null.
 */
package com.gl.module.walk.data

data class VideoListEntity(
    val error_code: Int,
    val data: List<VideoListData>?
)
