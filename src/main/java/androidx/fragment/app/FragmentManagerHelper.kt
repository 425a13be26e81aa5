package androidx.fragment.app

object FragmentManagerHelper {
    /** True once the manager has saved its state: a transaction then needs to allow state loss. */
    fun getStateSaved(fragmentManager: FragmentManager): Boolean = fragmentManager.isStateSaved
}
