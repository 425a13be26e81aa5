package com.gl.module.mine.model

/** A row of the mine menu: its title and icon, and the page it opens with [map] as params. */
data class MinelistEntity(
    var title: String = "",
    var icon: Int = 0,
    var router: String = "",
    var map: Map<String, String> = emptyMap()
)
