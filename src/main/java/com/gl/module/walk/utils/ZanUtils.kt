package com.gl.module.walk.utils

import androidx.fragment.app.FragmentManager
import com.gl.module.walk.dialog.WechatShareDialog
import com.zm.common.Kue
import configs.getErrorCode
import configs.getHttp

/**
 * Shares and likes of the feed's videos: the server counts them and answers with an error code,
 * handed to the callback (0 = counted) on a background thread.
 */
object ZanUtils {

    /** Opens the share dialog for the video [id] and counts the share. */
    fun share(fragmentManager: FragmentManager, url: String, desc: String, cover: String, id: Int, callback: (Int) -> Unit) {
        WechatShareDialog().setShareInfo(url, desc, desc, cover).show(fragmentManager, "share")
        send("/square/share", id, callback)
    }

    /** Likes the video [id], or takes the like back when it is liked. */
    fun star(id: Int, fragmentManager: FragmentManager, callback: (Int) -> Unit) {
        send("/square/star", id, callback)
    }

    private fun send(url: String, id: Int, callback: (Int) -> Unit) {
        getHttp(Kue.kue).post {
            setUrl(url)
            setData(mapOf("id" to id))
            then { callback(it.getErrorCode() ?: -1) }
            catch { callback(-1) }
        }
    }
}
