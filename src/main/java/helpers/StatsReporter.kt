/*
 * Sends a named statistics event to the report endpoint with no parameters.
 */
package helpers

object StatsReporter {
    fun report(event: String) = BigDataReportHelper.send("stats", event, emptyList())
}
