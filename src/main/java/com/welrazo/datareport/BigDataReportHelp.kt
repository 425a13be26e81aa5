package com.welrazo.datareport

import helpers.BigDataReportHelper

object BigDataReportHelp {
    /** The daily "alive" report of the given kind. */
    fun reportDayAlive(kind: String, params: List<String>) = BigDataReportHelper.send("day_alive", kind, params)

    /** A report of the mine page (code "wd"; "wd_s": it showed). */
    fun reportMinePage(event: String) = BigDataReportHelper.send("page", "wd", listOf(event))

    /** A report of the recharge page ("hd_c" + campaign: an activity banner was tapped). */
    fun reportRechargePage(event: String) = BigDataReportHelper.send("page", "recharge", listOf(event))

    /** An action on the video preview (sp_s share, sp_d like). */
    fun reportVideoPreviewEvent(event: String) = BigDataReportHelper.send("video_preview", event, emptyList())
}
