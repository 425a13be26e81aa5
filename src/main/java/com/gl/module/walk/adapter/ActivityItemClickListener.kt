/*
 * Handles a tap on an activity banner: a non-empty link starts DownloadEntrance and logs two
 * report events keyed by campaign_id, while an empty link only shows a toast.
 */
package com.gl.module.walk.adapter

import android.view.View
import android.widget.ImageView
import com.welrazo.datareport.BigDataReportHelp
import com.gl.module.walk.data.ActivityEntity
import com.zm.common.util.ToastUtils
import helpers.BigDataReportHelper
import utils.download.DownloadEntrance

internal class ActivityItemClickListener(private val link: String, private val imageView: ImageView, private val entity: ActivityEntity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (link.isNotEmpty()) {
            val context = imageView.context
            // The download step is skipped when the image has no context, but the report events
            // still fire.
            if (null != context) {
                DownloadEntrance().start(context, 5, link, "", "", 0)
            }

            BigDataReportHelper.logAction("user_action", listOf("ddhd", "ddhd_click_" + entity.campaign_id, "null", "null"))
            BigDataReportHelp.reportRechargePage("hd_c" + entity.campaign_id)
        } else {
            ToastUtils.toast("精心准备中，敬请期待~")
        }
    }
}
