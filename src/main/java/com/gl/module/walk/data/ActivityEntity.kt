/*
 * Holds an activity's image, link and campaign id, as listed by NewActivityAll.
 */
package com.gl.module.walk.data

data class ActivityEntity(var img: String = "", var link: String = "", var campaign_id: String = "")
