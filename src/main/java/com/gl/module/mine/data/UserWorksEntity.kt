/*
 * Defines the Room table db_user_works, one row per user work, holding its owner uid, timestamps,
 * media and template URLs, a local video path, a status and a JSON data string.
 */
package com.gl.module.mine.data

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "db_user_works")
data class UserWorksEntity(

    //设置自增
    @PrimaryKey(autoGenerate = true)
    @NonNull
    // 数据库为非空字段赋初值
    var id: Long = 0,

    // 数据库为非空字段赋初值
    var uid: Int = 0,

    // 数据库为非空字段赋初值
    var createTime: Long = 0,

    // 数据库为非空字段赋初值
    var publishTime: Long = 0,

    // 数据库为非空字段赋初值
    var updateTime: Long = 0,

    // 数据库为非空字段赋初值
    var thumbUrl: String = "",

    // 数据库为非空字段赋初值
    var previewUrl: String = "",

    // 数据库为非空字段赋初值
    var mp3Url: String = "",

    // 数据库为非空字段赋初值
    var bgMp4Url: String = "",

    // 数据库为非空字段赋初值
    var maskUrl: String = "",

    // 数据库为非空字段赋初值
    var aeTemplateUrl: String = "",

    // 数据库为非空字段赋初值
    var status: Int = 0,

    // 数据库为非空字段赋初值
    var materialMaxCount: Int = 0,

    // 数据库为非空字段赋初值
    var videoPath: String = "",

    // 数据库为非空字段赋初值
    var dataJson: String = "",

    // 数据库为非空字段赋初值
    var colorUrl: String = ""

)
