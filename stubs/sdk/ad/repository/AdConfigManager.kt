// Stand-in for the in-house ad SDK: it has no ad server, so no ad plan (script) is ever valid and
// the device is never black-listed.
package ad.repository

object AdConfigManager {
    fun hasBlackConfig(): Boolean = false

    fun hasValidScripts(sspName: String): Boolean = false
}
