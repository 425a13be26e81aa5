/*
 * Lists the user's works in a RecyclerView, choosing published or unpublished works from
 * UserWorkBigdataHelper by an Int type passed in the fragment arguments. The type is read in
 * onViewCreated, and the list and its rows are built together on first visibility.
 */
package com.gl.module.mine.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gl.module.mine.R
import com.gl.module.mine.adapter.WorksAdapter
import com.gl.module.mine.helper.UserWorkBigdataHelper
import com.zm.common.BaseFragment
import com.zm.common.util.LogUtils

class WorksFragment : BaseFragment() {

    companion object {
        /**
         * Stores type under the "type" key, which onViewCreated reads back.
         */
        fun getInstance(type: Int): Fragment {
            val fragment = WorksFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mAdapter: WorksAdapter? = null
    private var type = 0

    private fun initData() {
        // Type 0 loads the published works; every other value loads the unpublished ones.
        val list = if (type == 0) UserWorkBigdataHelper.getPublishWorks() else UserWorkBigdataHelper.getUnpublishWorks()
        LogUtils.d("TAG===========${list.size}")
        // An empty result leaves the adapter's current rows in place instead of clearing them.
        if (list.isNotEmpty()) {
            mAdapter?.replaceData(list)
        }
    }

    private fun initView() {
        // If view is still null, nothing is set up, mAdapter stays null and initData shows
        // nothing.
        view?.findViewById<RecyclerView>(R.id.rvWorks)?.run {
            layoutManager = LinearLayoutManager(context)
            if (mAdapter == null) {
                mAdapter = WorksAdapter()
            }
            adapter = mAdapter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_works, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // initView must run first, since initData fills rows through mAdapter, which is created
        // only there.
        initView()
        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to 0, the published list.
        type = arguments?.getInt("type", 0) ?: 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
