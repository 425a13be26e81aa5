/*
 * Shows a paged vertical list of square videos loaded through WalkViewModel, with pull-to-refresh
 * and load-more driven by refreshView. On first visibility it gets the view model, may queue a
 * user agreement dialog, sets up the list, requests page 1 and then registers the observers.
 * getData sets isLoadMore from page before each request, and the squareVideoList observer reads it
 * to choose between replacing and appending. Video playback is paused when the fragment is hidden
 * or paused.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gl.module.walk.adapter.HomeSquareAdapter
import com.gl.module.walk.component.UserAgreementDialog
import com.gl.module.walk.data.SquareVideoData
import com.gl.module.walk.viewmodeule.WalkViewModel
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.util.DialogPool
import com.zm.common.util.DialogPoolManager
import com.zm.common.util.LogUtils
import com.zm.sport_zy.R
import configs.Constants
import configs.H5
import configs.getSp
import kotlinx.android.synthetic.main.fragment_square_layout.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import livedata.UserAgreementLiveData
import timber.log.Timber
import kotlin.system.exitProcess

class SquareFragment : BaseFragment() {

    private lateinit var viewModel: WalkViewModel

    private var videoList = mutableListOf<SquareVideoData>()
    private var adapter: HomeSquareAdapter? = null
    /**
     * Set by getData from page and read by the observer to pick the finish call and whether items
     * are appended or replace the list.
     */
    private var isLoadMore: Boolean = false
    private var page = 1
    /**
     * Also tells whether more pages exist: a response of exactly 10 items enables load-more, while
     * 7 items disables it.
     */
    private var pageSize = 10
    private var agreementDialog: UserAgreementDialog = UserAgreementDialog.newInstance()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_square_layout, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        viewModel = ViewModelProviders.of(this).get(WalkViewModel::class.java)
        showUserAgreementDialog()
        if (Constants.DYNAMIC_REVIEW_STATE) {
            UserAgreementLiveData.observe(this, Observer {
                if (it) {
                    showUserAgreementDialog()
                }
            })
        }
        initView()
        // The request is made before initListener adds the observer, and LiveData hands its latest
        // value to an observer when it is added.
        getData()
        initListener()
    }


    private fun getData() {
        isLoadMore = page > 1
        viewModel.loadHomeVideoList(page, pageSize)
    }


    private fun initListener() {
        viewModel.squareVideoList.observe(this, Observer {
            refreshView.setEnableLoadMore(it.size == pageSize)
            if (isLoadMore) {
                refreshView.finishLoadMore()
            } else {
                refreshView.finishRefresh()
            }
            // An empty response leaves videoList and the adapter unchanged, even on refresh, so
            // the old items stay shown.
            if (it.isNotEmpty()) {
                if (isLoadMore) {
                    videoList.addAll(it)
                    adapter?.appendVideos(it)
                } else {
                    // On refresh the list is cleared first so it holds only the new first page.
                    videoList.clear()
                    videoList.addAll(it)
                    adapter?.setVideos(videoList)
                }
            }
        })

        refreshView.setOnRefreshListener {
            page = 1
            getData()
        }
        refreshView.setOnLoadMoreListener {
            // Incremented before getData, so going from page 1 to 2 makes isLoadMore true and the
            // result is appended.
            page++
            getData()
        }
    }

    private fun initView() {
        rvList?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The adapter is created only once and is reused if the view is built again.
            if (this@SquareFragment.adapter == null) {
                this@SquareFragment.adapter = HomeSquareAdapter(childFragmentManager)
            }
            setAdapter(this@SquareFragment.adapter)
        }
    }

    override fun onHidden() {
        super.onHidden()
        LogUtils.d("============onHidden")
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause()

    }

    override fun onPause() {
        super.onPause()
        LogUtils.d("============onPause")
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause()
    }

    private fun showUserAgreementDialog() {
        // Once the stored flag is true, the dialog setup is skipped entirely.
        val isShowedUserZyAgreement: Boolean = getSp(Kue.kue).getBoolean("isShowedUserZyAgreement", false)
        if (isShowedUserZyAgreement) {
            return
        }
        val flavorYunkong = Constants.FLAVOR_YUNKONG
        try {
            // Removes an already added instance so the same dialog object can be queued again when
            // UserAgreementLiveData emits true.
            if (agreementDialog.isAdded) agreementDialog.dismissAllowingStateLoss()
            agreementDialog.setOnNotAgreeAndInYunkongChannel {
                // Declining finishes the activity, waits 300 ms, then ends the process.
                MainScope().launch {
                    activity?.finish()
                    delay(300)
                    exitProcess(0)
                }
            }
            agreementDialog.setUserAgreementCallback {
                // In the Yunkong flavor the dialog is dismissed before navigating, otherwise it is
                // only hidden and stays added.
                if (flavorYunkong) {
                    agreementDialog.dismissAllowingStateLoss()
                } else {
                    agreementDialog.getDialog()?.hide()
                }
                router.push("/module_mine/index/secrets", mapOf("url" to H5.HW_USER_AGREEMENT))
            }
            agreementDialog.setPrivacyPolicyCallback {
                if (flavorYunkong) {
                    agreementDialog.dismissAllowingStateLoss()
                } else {
                    agreementDialog.getDialog()?.hide()
                }
                router.push("/module_mine/index/secrets", mapOf("url" to H5.HW_PRIVACE_POLICY))
            }
            // The dialog is not shown directly but put into the "main" dialog pool, which decides
            // when it appears.
            DialogPoolManager.create("main").put(DialogPool.PriorityDialog(agreementDialog, "SquareFragment", childFragmentManager))
        } catch (t: Throwable) {
            Timber.tag("ZyHealthFragment").d(t)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the same "main" pool that showUserAgreementDialog puts the agreement dialog into.
        DialogPoolManager.create("main").start()
    }


}
