package com.zm.common.util

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Shows its dialogs one at a time: put() queues a dialog (in place of a queued one with the same
 * key) and shows the highest priority one when none of the pool is showing; the next shows when
 * the one on screen is gone.
 */
class DialogPool {

    class PriorityDialog(
        val dialog: DialogFragment,
        val key: String,
        val manager: FragmentManager,
        val priority: Int = 0
    ) {
        internal var showCallback: (() -> Unit)? = null

        fun setDialogShowCallback(callback: () -> Unit) {
            showCallback = callback
        }
    }

    private val queue = ArrayList<PriorityDialog>()
    private var showing: PriorityDialog? = null

    fun put(priorityDialog: PriorityDialog) {
        queue.removeAll { it.key == priorityDialog.key }
        queue.add(priorityDialog)
        start()
    }

    fun start() {
        if (showing != null) return
        val next = queue.maxByOrNull { it.priority } ?: return
        queue.remove(next)
        showing = next
        next.dialog.show(next.manager, next.key)
        next.dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && showing === next) {
                showing = null
                // after the fragment is done, so that the same dialog can be shown again
                Handler(Looper.getMainLooper()).post { start() }
            }
        })
        next.showCallback?.invoke()
    }

    internal fun clear() {
        queue.clear()
        showing = null
    }
}
