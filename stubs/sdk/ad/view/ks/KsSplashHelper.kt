// Stand-in for the in-house ad SDK's Kuaishou splash helper: with no ad, there is nothing to wrap.
package ad.view.ks

import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager

object KsSplashHelper {
    fun wrapper(container: FrameLayout, fragmentManager: FragmentManager) {}
}
