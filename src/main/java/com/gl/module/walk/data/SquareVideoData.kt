/*
 * Mutable record of one video with its author details, likes and share count; every field has a
 * default, so it can be built without arguments.
 */
package com.gl.module.walk.data

data class SquareVideoData(

    var id: Int = 0,
    var likes: Int = 0,
    var description: String = "",
    var is_lock: Int = 0,
    var video_url: String = "",
    var cover_url: String = "",
    var times: String = "",
    var uid: Int = 0,
    var nickname: String = "",
    var headimgurl: String = "",
    var is_collect: Int = 0,
    var template_id: Int = 0,
    var share_num: Int = 0,
    var share_url: String = ""
)
