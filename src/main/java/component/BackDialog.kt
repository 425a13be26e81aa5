package component

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zm.common.Kue
import com.zm.libSettings.R
import configs.Constants
import configs.sp

/**
 * Asks the user who presses back on the main screen to stay. Once shown, it is due again a day
 * later: it stores that time under "onBackPress_" + the user's id.
 */
class BackDialog : DialogFragment() {

    companion object {
        const val INTERVAL_MILLIS = 24 * 60 * 60 * 1000L

        fun instance(): BackDialog? = BackDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_back, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Kue.kue.sp.edit().putLong("onBackPress_" + Constants.UID, System.currentTimeMillis() + INTERVAL_MILLIS).apply()
        view.findViewById<View>(R.id.btn_stay).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.btn_leave).setOnClickListener {
            dismissAllowingStateLoss()
            startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
        }
    }
}
