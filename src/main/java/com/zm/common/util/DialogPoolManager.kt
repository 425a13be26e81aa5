package com.zm.common.util

/** The dialog pools by name: a screen creates its pool and destroys it with itself. */
object DialogPoolManager {
    private val pools = HashMap<String, DialogPool>()

    fun create(name: String): DialogPool = pools.getOrPut(name) { DialogPool() }

    fun destroy(name: String) {
        pools.remove(name)?.clear()
    }
}
