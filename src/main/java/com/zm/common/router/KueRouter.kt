package com.zm.common.router

import android.net.Uri
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.BaseActivity
import com.zm.common.BaseApplication
import com.zm.common.util.LogUtils

/**
 * Opens pages by their ARouter path. A fragment page goes on top of the pages of the BaseActivity
 * in front (BaseActivity.context), with its params as arguments; an activity path starts the
 * activity with the params as extras. A path with no route is logged and ignored.
 */
object KueRouter {

    var mLastClickTime = 0L

    private val host: BaseActivity?
        get() = BaseActivity.context as? BaseActivity

    fun push(path: String, params: Map<String, Any?> = emptyMap(), animations: Animations = Animations.DEFAULT) {
        open(path, params, animations, false)
    }

    /** Puts the page in place of the top one; an activity path also finishes the host. */
    fun replace(path: String, params: Map<String, Any?> = emptyMap()) {
        open(path, params, Animations.DEFAULT, true)
    }

    /** Pushes "path?key=value&..." with its query as params. */
    fun pushUri(uri: String) {
        push(uri.substringBefore('?'), getMapByUri(uri))
    }

    /** Closes the top page, and the host with its last page. */
    fun back() {
        val host = host ?: return
        val top = host.pages.removeLastOrNull()
        if (top == null || host.pages.isEmpty()) {
            host.finish()
            return
        }
        host.supportFragmentManager.beginTransaction().remove(top).show(host.pages.last())
            .commitAllowingStateLoss()
    }

    /** Closes the pages above the one at [path], which shows again. */
    fun forward(path: String) {
        val host = host ?: return
        val index = host.pages.indexOfLast { it.tag == path }
        if (index < 0 || index == host.pages.lastIndex) return
        val transaction = host.supportFragmentManager.beginTransaction()
        while (host.pages.size > index + 1) transaction.remove(host.pages.removeAt(host.pages.lastIndex))
        transaction.show(host.pages.last()).commitAllowingStateLoss()
    }

    fun getCurrentFragment(): Fragment? = host?.pages?.lastOrNull()

    /**
     * The query of [uri] as params: "name_str" gives the String "name", "name_int" the Int "name".
     * (Uri.parse would take an unencoded ':' in the query for a scheme.)
     */
    fun getMapByUri(uri: String): Map<String, Any> =
        uri.substringAfter('?', "").split('&').filter { it.isNotEmpty() }.associate { part ->
            val key = Uri.decode(part.substringBefore('='))
            val value = Uri.decode(part.substringAfter('=', ""))
            when {
                key.endsWith("_str") -> key.removeSuffix("_str") to value
                key.endsWith("_int") -> key.removeSuffix("_int") to (value.toIntOrNull() ?: 0)
                else -> key to value
            }
        }

    /** A new page for [path] with [params] as its arguments, or null if the path is not a page. */
    fun getFragment(path: String, params: Map<String, Any?>?): Fragment? {
        val postcard = postcard(path) ?: return null
        return if (postcard.type == RouteType.FRAGMENT) page(postcard, params.orEmpty()) else null
    }

    private fun page(postcard: Postcard, params: Map<String, Any?>) =
        (postcard.destination.newInstance() as Fragment).apply { arguments = bundle(params) }

    private fun bundle(params: Map<String, Any?>) = bundleOf(*params.toList().toTypedArray())

    /** The ARouter provider at [path]. */
    fun service(path: String): Any? = postcard(path)?.provider

    private fun postcard(path: String): Postcard? = try {
        ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }
    } catch (e: RuntimeException) {
        LogUtils.e("KueRouter", "no route for $path: ${e.message}")
        null
    }

    private fun open(path: String, params: Map<String, Any?>, animations: Animations, replace: Boolean) {
        val postcard = postcard(path) ?: return
        val host = host
        when {
            postcard.type == RouteType.ACTIVITY -> {
                postcard.with(bundle(params)).navigation(host ?: BaseApplication.app)
                if (replace) host?.finish()
            }
            postcard.type == RouteType.FRAGMENT && host != null -> {
                val page = page(postcard, params)
                val transaction = host.supportFragmentManager.beginTransaction().setTransition(animations.transit)
                val top = host.pages.lastOrNull()
                if (top != null && replace) {
                    transaction.remove(top)
                    host.pages.remove(top)
                } else if (top != null) {
                    transaction.hide(top)
                }
                host.pages.add(page)
                transaction.add(android.R.id.content, page, path).commitAllowingStateLoss()
            }
            else -> LogUtils.e("KueRouter", "$path is no page here")
        }
    }
}
