package helpers

import com.zm.common.Kue
import com.zm.common.util.LogUtils
import configs.getHttp

/**
 * Sends the app's statistics to the server's /report, each as a kind (event, action, page, ...),
 * an event name and its parameters.
 */
object BigDataReportHelper {

    fun logEvent(event: String, params: List<String?>) = send("event", event, params)

    fun logAction(event: String, params: List<String?>) = send("action", event, params)

    fun send(kind: String, event: String, params: List<Any?>) {
        getHttp(Kue.kue).post {
            setUrl("/report")
            setData(mapOf("kind" to kind, "event" to event, "params" to params))
            catch { LogUtils.e("report", "$kind $event not sent: ${it.message}") }
        }
    }
}
