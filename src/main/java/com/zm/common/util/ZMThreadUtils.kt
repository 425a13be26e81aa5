package com.zm.common.util

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object ZMThreadUtils {
    private val worker = Executors.newSingleThreadScheduledExecutor()

    /** Runs [task] on a background thread after [delayMillis]. */
    fun runDelayInSubThread(delayMillis: Long, task: () -> Unit) {
        worker.schedule(task, delayMillis, TimeUnit.MILLISECONDS)
    }
}
