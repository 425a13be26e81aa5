// Stand-in for the in-house ad SDK (package ad, not in the first commit): ad services are not
// rebuilt here. No ad is ever filled: every request answers that it failed.
package ad

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ad.repository.AdInfo

object AdViewFactory {
    fun requestAd(sspName: String): LiveData<AdInfo> = MutableLiveData(AdInfo(sspName, false))
}
