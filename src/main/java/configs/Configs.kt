package configs

import android.content.Context
import android.content.SharedPreferences
import com.gl.happyalbum.AppBuildConfig
import com.gl.happyalbum.R
import com.zm.common.BaseApplication
import com.zm.common.Kue

/** The main screen's path. */
const val APP_MAIN = "/app/index"

class Constants {
    companion object {
        val FLAVOR_YUNKONG = AppBuildConfig.FLAVOR == "yunkong"

        /** The signed-in user; 0 until the server names one. */
        var UID = 0

        /** True while the app is under a store's review: some entries hide then. */
        var DYNAMIC_REVIEW_STATE = false

        /** The push extra being handled, reset to "none" when it is done. */
        var intentKey = ""
        var intentValue = ""
    }
}

/** The pages of the server's site; the server's address is the string resource server_url. */
object H5 {
    private val site get() = BaseApplication.app.getString(R.string.server_url) + "/h5"
    val USER_AGREEMENT get() = "$site/user_agreement.html"
    val PRIVACE_POLICY get() = "$site/privacy_policy.html"
    val HW_USER_AGREEMENT get() = "$site/user_agreement.html?channel=hw"
    val HW_PRIVACE_POLICY get() = "$site/privacy_policy.html?channel=hw"
    val REFECT_URL get() = "$site/withdraw.html"
    val EXTRACT_URL get() = "$site/wallet.html"
    val FEEDBACK_URL get() = "$site/feedback.html"
    val FREQUENTLY_URL get() = "$site/faq.html"
}

/** The app's preferences. */
fun getSp(kue: Kue): SharedPreferences =
    kue.context.getSharedPreferences(BaseApplication.applicationId, Context.MODE_PRIVATE)

val Kue.sp: SharedPreferences
    @JvmName("spOf") get() = getSp(this)
