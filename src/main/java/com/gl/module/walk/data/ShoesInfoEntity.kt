/*
 * Immutable holder for shoe level, day counts, image and reward count.
 */
package com.gl.module.walk.data

data class ShoesInfoEntity(
    val app_days: Int,
    val current_level: Int,
    val img: String,
    val is_upgrade: Boolean,
    val reward_count: Int,
    val shoes_days: Int
)
