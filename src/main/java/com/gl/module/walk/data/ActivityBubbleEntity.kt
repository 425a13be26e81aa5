package com.gl.module.walk.data

/** An activity bubble: its link (url_type 1 = an in-app route) and campaign. */
class ActivityBubbleEntity(private val url: String = "", private val url_type: Int? = null, private val campaign_id: String? = null, val coin: Int = 0) {
    fun getUrl() = url
    fun getUrl_type() = url_type
    fun getCampaign_id() = campaign_id
}
