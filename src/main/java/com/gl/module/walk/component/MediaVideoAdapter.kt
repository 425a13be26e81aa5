/*
 * Binds each MediaEntity to a grid cell. It sets the cell's height, shows or hides a duration
 * label, loads a cover image and shows or hides a count badge. Video items get a thumbnail that
 * FileUtils builds from modifiedTime, while every other type loads item.path through Glide. Each
 * branch sets the label's visibility and the cover image explicitly, so a recycled cell does not
 * keep the previous item's state.
 */
package com.gl.module.walk.component

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bumptech.glide.Glide
import com.gl.module.walk.R
import com.bridatix.common.util.DisplayUtils
import com.bridatix.common.util.FileUtils
import com.bridatix.common.util.TimeFormatUtil
import selviria.ad.model.MediaEntity

class MediaVideoAdapter(layoutResId: Int, data: MutableList<MediaEntity>) :
    BaseQuickAdapter<MediaEntity, BaseViewHolder>(layoutResId, data) {
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun convert(holder: BaseViewHolder, item: MediaEntity) {
        val params =
            holder.getView<RelativeLayout>(R.id.rl_parent).layoutParams
        // The height is a third of the screen width less 60 dp, scaled by 1.23. For example, on a
        // 1080 px screen where 60 dp is 180 px, (1080 − 180) / 3 = 300, and 300 × 1.23 gives 369
        // px.
        params.height = ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 60f)) / 3
                * 1.23).toInt()
        //显示视频时长
        if (item.duration > 0) {
            // A duration of zero or less hides the label, so items with no known length show no
            // time.
            holder.getView<View>(R.id.tv_dur).visibility = View.VISIBLE
            holder.setText(R.id.tv_dur, TimeFormatUtil.formatMillis(item.duration))
        } else holder.getView<View>(R.id.tv_dur).visibility = View.GONE

        if (item.type.equals("video", ignoreCase = true)) {                 //视频
            holder.getView<ImageView>(R.id.iv_cover_pic).setImageBitmap(
                    FileUtils.getVideoThumbnail(
                        context,
                        item.modifiedTime
                    )
                )
        } else {                                                                          //图片
            Glide.with(context)
                .load(item.path)
                .into(holder.getView<ImageView>(R.id.iv_cover_pic))
        }
        // -1 is the only value that hides the badge, so a state of 0 still shows "0".
        if (item.state != -1) {                                         //已被创作次数
            holder.getView<View>(R.id.ae_video_num).visibility = View.VISIBLE
            holder.setText(R.id.ae_video_num, "" + item.state)
        } else {
            // The text is cleared before hiding, so a reused cell carries no stale count if it is
            // shown again.
            holder.setText(R.id.ae_video_num, "")
            holder.getView<View>(R.id.ae_video_num).visibility = View.GONE
        }
    }
}
