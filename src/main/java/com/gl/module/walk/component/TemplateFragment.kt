/*
 * Shows a horizontal row of template categories above a two-column staggered grid of videos, both
 * filled from a WalkViewModel. Setup waits until the fragment is first visible. At that point the
 * views and adapters are built, the kind list and the videos for the current kind are requested,
 * and then LiveData observers push the results into the adapters. Tapping a category or pulling to
 * refresh reloads videos for the shared kind field. Tapping a video pushes the current list and
 * its position to another route.
 */
package com.gl.module.walk.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gl.module.walk.R
import com.gl.module.walk.adapter.TemplateKindListAdapter
import com.gl.module.walk.adapter.VideoListAdapter
import com.gl.module.walk.data.KindData
import com.gl.module.walk.data.VideoListData
import com.gl.module.walk.viewmodeule.WalkViewModel
import com.zm.common.BaseApplication
import com.zm.common.TabFragment
import com.zm.common.util.ToastUtils

import selviria.ad.callback.VideoClickCallback

@Route(path = "/module_template/index")
class TemplateFragment : TabFragment() {
    private lateinit var viewModel: WalkViewModel
    private var mAdapter: TemplateKindListAdapter? = null
    private var kindList: MutableList<KindData> = mutableListOf()
    var aePreviewAdapter: VideoListAdapter? = null
    var videoList: List<VideoListData> = mutableListOf()
    lateinit var previewlistview: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Category id passed to loadVideoList; starts at 1 and is overwritten by category clicks and
     * whenever the selected category row is bound.
     */
    var kind = 1
    lateinit var gridLayoutManager : StaggeredGridLayoutManager
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_template, container, false)
    }

    /**
     * initView must run before initListener, because the observers touch refreshLayout and
     * aePreviewAdapter, which only initView assigns.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        viewModel =
            ViewModelProviders.of(this).get(WalkViewModel::class.java)
        initView()
        initData()
        initListener()
    }

    private fun initData() {
        // Both loads are requested before the observers attach, but LiveData hands its latest
        // value to a new observer, so earlier results still reach the adapters.
        viewModel.loadKindList()
        viewModel.loadVideoList(kind)
    }

    private fun initListener() {
        viewModel.kindList.observe(this, Observer {
            if (it.isNotEmpty()) {
                // Non-empty emissions are appended to kindList rather than replacing it; empty
                // emissions leave the category row untouched.
                kindList.addAll(it)
                mAdapter?.replaceData(kindList)
            }
        })
        viewModel.videoList.observe(this, Observer {
            if (it.isNotEmpty()) {
                // The spinner is cleared on both branches, so a pull-to-refresh ends whether the
                // load returns items or not.
                if (refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
                videoList = it
                aePreviewAdapter!!.setData(it)
            } else {
                // An empty list is treated as a failed load, and the grid keeps showing the
                // previous videos.
                ToastUtils.toast("资源加载失败...")
                if (refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
            }
        })
    }

    private fun initView() {
        // A local shared by the click listener and the convert callback, so both agree on the
        // highlighted index; 0 highlights the first category initially.
        var currentPos = 0
        val rvClassify = requireView().findViewById<RecyclerView>(R.id.rv_kind)
        rvClassify.layoutManager =
            LinearLayoutManager(rvClassify.context, LinearLayoutManager.HORIZONTAL, false)
        if (mAdapter == null) {
            mAdapter = TemplateKindListAdapter()
        }
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            currentPos = position
            kind = kindList[currentPos].id
            viewModel.loadVideoList(kind)
            // A full rebind re-runs convert on every row, moving the highlight from the old row to
            // the new one.
            mAdapter!!.notifyDataSetChanged()
        }
        mAdapter?.bindCallBack(object : TemplateKindListAdapter.KindConvertCallback {
            override fun convert(holder: BaseViewHolder, position: Int) {
                val txtTitle = holder.getView<TextView>(R.id.kind_name)
                if (position == currentPos) {
                    txtTitle.background = ContextCompat.getDrawable(rvClassify.context, R.drawable.bg_template_item)
                    txtTitle.setTextColor(rvClassify.resources.getColor(R.color.white))
                    // Binding the selected row also writes its id into kind, so once categories
                    // arrive with position 0 bound, later refreshes use kindList[0].id instead of
                    // the initial 1.
                    kind = kindList[position].id
                } else {
                    txtTitle.background = null
                    txtTitle.setTextColor(rvClassify.resources.getColor(R.color.black))
                }
            }
        })
        rvClassify.adapter = mAdapter
        aePreviewAdapter = VideoListAdapter(BaseApplication.app)
        previewlistview = requireView().findViewById(R.id.ae_preview_img_list)
        refreshLayout = requireView().findViewById(R.id.ae_list_refresh)
        gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With gap handling off, invalidateSpanAssignments on each scroll state change lets items
        // of differing heights be redistributed across the two columns.
        gridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        previewlistview.layoutManager = gridLayoutManager
        previewlistview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                gridLayoutManager.invalidateSpanAssignments()
            }
        })
        previewlistview.adapter = aePreviewAdapter
        aePreviewAdapter!!.setItemClickListener(object : VideoClickCallback<VideoListData> {
            override fun onClick(v: VideoListData?, position: Int) {
                // Clicks are ignored while no non-empty list has arrived yet.
                if (videoList.size <= 0) return
                val params = mapOf(Pair("videoList", videoList), Pair("currentPos", position))
                router.push("/module_template/video", params)
            }
        })
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Reloads the current kind; the videoList observer stops the spinner.
                viewModel.loadVideoList(kind)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getPageName() = ""


}
