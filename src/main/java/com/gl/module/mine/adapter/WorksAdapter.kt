/*
 * Binds each work's cover and time. A tap pushes the detail page with the work's video path as its
 * videoPath extra.
 */
package com.gl.module.mine.adapter

import android.text.format.DateFormat
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gl.module.mine.R
import com.gl.module.mine.data.UserWorksEntity
import com.zm.common.router.KueRouter

/** The user's works, each with its first frame and when it was made; a tap plays it. */
class WorksAdapter : BaseQuickAdapter<UserWorksEntity, BaseViewHolder>(R.layout.item_works) {

    init {
        setOnItemClickListener { _, _, position ->
            KueRouter.push("/module_walk/works_detail_page", mapOf("videoPath" to getItem(position).videoPath))
        }
    }

    override fun convert(holder: BaseViewHolder, item: UserWorksEntity) {
        // The time is shown to the minute on a 24-hour clock.
        holder.setText(R.id.tv_time, DateFormat.format("yyyy-MM-dd HH:mm", item.createTime))
        // When thumbUrl is empty, Glide loads the video path itself as the cover.
        Glide.with(holder.itemView).load(item.thumbUrl.ifEmpty { item.videoPath }).into(holder.getView<ImageView>(R.id.iv_cover))
    }
}
