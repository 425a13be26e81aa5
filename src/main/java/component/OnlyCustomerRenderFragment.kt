/*
 * Fragment that holds a rawCallback and a factory method. Its view creation and first-visible
 * hooks only delegate to BaseFragment.
 */
package component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zm.common.BaseFragment

class OnlyCustomerRenderFragment : BaseFragment() {

    /**
     * Defaults to a no-op. Callers assign it after create().
     */
    var rawCallback: () -> Unit = {}

    companion object {
        fun create(): OnlyCustomerRenderFragment {
            return OnlyCustomerRenderFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
    }
}
