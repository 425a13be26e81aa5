// Stand-in for the Getui push SDK (not served): no push connection is rebuilt here. Once
// initialised it gives this install a client id and hands it to the app's registered intent
// service (GTIntentService), and each message given to it (transmit, the push server's side)
// reaches that service as a GTTransmitMessage, as the SDK delivers them.
package com.igexin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.igexin.sdk.message.GTTransmitMessage
import java.util.UUID

class PushManager private constructor() {
    var context: Context? = null
        private set

    private var intentService: Class<out GTIntentService>? = null
    private val clientId = UUID.randomUUID().toString().replace("-", "")
    private var messages = 0

    /** Connects, then hands the client id to the intent service registered by then. */
    fun initialize(context: Context) {
        this.context = context.applicationContext
        deliver { onReceiveClientId(it, clientId) }
    }

    fun registerPushIntentService(context: Context, service: Class<out GTIntentService>) {
        intentService = service
    }

    /** A message pushed to this install. */
    fun transmit(payload: ByteArray) {
        val id = (++messages).toString()
        deliver { onReceiveMessageData(it, GTTransmitMessage(id, "task$id", payload)) }
    }

    /** Runs [callback] on a new instance of the registered intent service, on the main thread. */
    private fun deliver(callback: GTIntentService.(Context) -> Unit) {
        val context = context ?: return
        Handler(Looper.getMainLooper()).post { intentService?.newInstance()?.callback(context) }
    }

    companion object {
        private val instance = PushManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
