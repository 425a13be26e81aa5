package repository

import android.os.SystemClock
import helpers.BigDataReportHelper

/** Times each page from pageStart to pageEnd and reports how long it was shown. */
object PageStatsTracker {
    private val starts = HashMap<String, Long>()

    fun pageStart(page: String) {
        starts[page] = SystemClock.elapsedRealtime()
    }

    fun pageEnd(page: String) {
        val start = starts.remove(page) ?: return
        BigDataReportHelper.send("page", page, listOf(SystemClock.elapsedRealtime() - start))
    }
}
