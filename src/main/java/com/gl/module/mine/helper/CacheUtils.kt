package com.gl.module.mine.helper

import android.content.Context
import java.io.File
import java.util.Locale

/** The app's cache folders: their size as text and clearing them. */
object CacheUtils {

    /** The size of [dir] and all under it, as "12.34 KB" (or MB, GB). */
    fun calcSize(dir: File?): String {
        var size = (dir?.walkBottomUp()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L) / 1024.0
        var unit = "KB"
        for (next in listOf("MB", "GB")) {
            if (size < 1024) break
            size /= 1024
            unit = next
        }
        return String.format(Locale.US, "%.2f %s", size, unit)
    }

    /** Deletes what the cache folders hold, keeping the folders. */
    fun clear(context: Context) {
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
