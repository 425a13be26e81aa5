// Stand-in for the in-house ad SDK: no ad is ever filled, so there is no view to load.
package ad

import android.widget.FrameLayout
import ad.repository.AdInfo

object AdPoolFactory {
    fun loadAd(adInfo: AdInfo, container: FrameLayout): AdView? = null
}
