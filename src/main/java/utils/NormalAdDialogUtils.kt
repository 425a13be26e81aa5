package utils

import ad.AdPoolFactory
import ad.AdViewFactory
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import component.CustomerRenderDialog

object NormalAdDialogUtils {

    /**
     * Plays the rewarded video ad of [sspName] in [container]; [onEnd] runs when it closes, or at
     * once when no ad is filled.
     */
    fun showVideoAd(fragment: Fragment, container: View, sspName: String, onEnd: () -> Unit) {
        val request = AdViewFactory.requestAd(sspName)
        request.observe(fragment) { adInfo ->
            request.removeObservers(fragment)
            val adView = if (adInfo.success) AdPoolFactory.loadAd(adInfo, container as FrameLayout) else null
            if (adView == null) onEnd() else adView.onAdClose(onEnd)
        }
    }

    /**
     * Shows the coins just won. With [doubleGoldText], its button plays the video ad of [videoSsp]
     * and then runs [adCallback] (which claims the doubled coins).
     */
    fun showCoinDialog(
        fragment: Fragment,
        coin: Int,
        gesture: Int = 0,
        message: String = "",
        doubleGoldText: String = "",
        videoSsp: String = "",
        dialogSspName: String = "",
        adCallback: (() -> Unit)? = null
    ) {
        val dialog = CustomerRenderDialog.createInstance()
        dialog.setCoinAmount(coin)
        dialog.setType(gesture)
        dialog.setMessage(message)
        dialog.setDoubleGoldText(doubleGoldText)
        dialog.setSspName(dialogSspName)
        dialog.setDoubleCallback {
            dialog.showVideoLoading(videoSsp)
            showVideoAd(fragment, fragment.requireView(), videoSsp) {
                dialog.dismissAllowingStateLoss()
                adCallback?.invoke()
            }
        }
        dialog.show(fragment.parentFragmentManager, "coin_dialog")
    }
}
