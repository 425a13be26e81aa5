/*
 * Carries event names app-wide; a new observer also receives the latest value, even one posted
 * before it subscribed.
 */
package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** App-wide events, by name. */
object EventLiveData : MutableLiveData<String>() {
    fun observeEvent(owner: LifecycleOwner, onEvent: (String) -> Unit) = observe(owner, Observer { onEvent(it) })
}
