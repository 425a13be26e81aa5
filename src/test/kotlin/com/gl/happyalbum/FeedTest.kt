/*
 * Robolectric tests of the feed tab inside the main fragment: paging, refresh, share, play, and
 * the agreement dialog shown when consent is missing. The feed helper polls until the
 * SquareFragment child of MainFragment exists and its list holds a given number of rows. That is
 * how the tests wait for each StubServer /square/list response. Paging and refresh are fired by
 * reading SmartRefreshLayout's private listener fields through reflection and calling them
 * directly. The request log then shows which page was asked for.
 */
package com.gl.happyalbum

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gl.happyalbum.component.MainFragment
import com.gl.module.walk.component.UserAgreementDialog
import com.gl.module.walk.component.VideoPreviewFragment
import com.gl.module.walk.dialog.WechatShareDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zm.sport_zy.fragment.SquareFragment
import configs.H5
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class FeedTest {

    @After
    fun close() = AppTest.closeAll()

    /** The feed tab of a launched main screen once it shows [rows] rows. */
    private fun feed(main: MainActivity, rows: Int): SquareFragment {
        // Set inside the poll, so the fragment found in the last check is returned. The !! holds
        // once the wait has succeeded.
        var feed: SquareFragment? = null
        AppTest.waitUntil {
            feed = (main.pages.last() as? MainFragment)?.childFragmentManager?.fragments?.filterIsInstance<SquareFragment>()?.firstOrNull()
            feed?.view?.findViewById<RecyclerView>(R.id.rvList)?.adapter?.itemCount == rows
        }
        return feed!!
    }

    private fun SmartRefreshLayout.listener(name: String) =
        SmartRefreshLayout::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun feedTabPagesRefreshesSharesAndPlays() {
        val main = AppTest.launchMain(agreedInMain = true).get()
        // ten videos and an ad slot after every two
        val feed = feed(main, 15)
        val tabs = main.pages.last().requireView().findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        assertEquals("广场", tabs.getItem(0).title.toString())
        val refresh = feed.requireView().findViewById<SmartRefreshLayout>(R.id.refreshView)
        val list = feed.requireView().findViewById<RecyclerView>(R.id.rvList)
        // the third video follows the first ad slot
        val third = list.adapter!!.run { createViewHolder(list, getItemViewType(3)).also { bindViewHolder(it, 3) } }
        assertEquals("小蓝", third.itemView.findViewById<TextView>(R.id.tvName).text)

        (refresh.listener("mLoadMoreListener") as OnLoadMoreListener).onLoadMore(refresh)
        // Page 2 brings the list from 15 to 19 rows, and load-more is switched off afterwards.
        AppTest.waitUntil { list.adapter!!.itemCount == 19 }
        assertEquals(2, StubServer.received("/square/list").last().body["page"].asInt)
        assertFalse(refresh.listener("mEnableLoadMore") as Boolean)
        (refresh.listener("mRefreshListener") as OnRefreshListener).onRefresh(refresh)
        AppTest.waitUntil { list.adapter!!.itemCount == 15 }
        assertEquals(1, StubServer.received("/square/list").last().body["page"].asInt)

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_share).performClick()
        // The share dialog is a child fragment of the feed.
        AppTest.waitUntil { feed.childFragmentManager.fragments.any { it is WechatShareDialog } }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.play).performClick()
        // Play opens the preview as a new page of the main screen.
        AppTest.waitUntil { main.pages.last() is VideoPreviewFragment }
    }

    @Test
    fun withoutConsentTheFeedShowsTheAgreementWhoseLinksOpenThePage() {
        // With consent unset, the feed shows the agreement dialog over its rows.
        val main = AppTest.launchMain(agreedInMain = true, consented = false).get()
        val feed = feed(main, 15)
        AppTest.waitUntil { feed.childFragmentManager.fragments.filterIsInstance<UserAgreementDialog>().firstOrNull()?.view != null }
        val dialog = feed.childFragmentManager.fragments.filterIsInstance<UserAgreementDialog>().single()
        dialog.requireView().findViewById<View>(R.id.tv_user_agreement).performClick()
        // nextStartedActivity consumes the start it returns, so the second wait sees only the
        // privacy link's start.
        AppTest.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(H5.HW_USER_AGREEMENT, shadowOf(main).nextStartedActivity.getStringExtra("url"))
        dialog.requireView().findViewById<View>(R.id.tv_privacy_policy).performClick()
        AppTest.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(H5.HW_PRIVACE_POLICY, shadowOf(main).nextStartedActivity.getStringExtra("url"))
    }
}
