package repository

import android.os.Handler
import android.os.Looper
import com.zm.common.Kue
import configs.getData
import configs.getErrorCode
import configs.getHttp

/** The server's side of the app's own notifications. */
object SysNotifyRepository {

    private class Reward(val coin: Int?)

    /** Tells the server a notification was tapped. */
    fun report(id: Int?, showId: Int?, adType: Int?) {
        getHttp(Kue.kue).post {
            setUrl("/notify/report")
            setData(mapOf("id" to id, "show_id" to showId, "ad_type" to adType))
        }
    }

    /**
     * Claims a notification's coins; [callback] gets, on the main thread, the coins granted (type 1
     * doubles them), or null when the server refused or could not be reached.
     */
    fun verifyReward(id: Int, showId: Int, type: Int = 1, callback: (Int?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        getHttp(Kue.kue).post {
            setUrl("/notify/verify_reward")
            setData(mapOf("id" to id, "show_id" to showId, "type" to type))
            then { answer ->
                val coin = if (answer.getErrorCode() == 0) answer.getData<Reward>(Reward::class.java).coin else null
                main.post { callback(coin) }
            }
            catch { main.post { callback(null) } }
        }
    }
}
