/*
 * Adapter for one mutable list that mixes video entries and ad entries, filled by setData or
 * appendData. Entries with type 1 use the ad layout and all others use the video layout. Video
 * rows bind avatar, texts, counters and player, and wire make, share and like taps. The async
 * share and like results update the shared bean and, on the main thread, update the row text only
 * if the row still shows that bean. Ad rows host a view carried in the data.
 */
package com.gl.module.walk.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.welrazo.datareport.BigDataReportHelp
import com.gl.module.walk.R
import com.gl.module.walk.data.HallAdAndVideoData
import com.gl.module.walk.data.SquareVideoData
import com.gl.module.walk.utils.ZanUtils
import com.gl.module.walk.video.SampleCoverVideo
import com.zm.common.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoPreviewAdapter(private val fragmentManager: FragmentManager, private val fragment: Fragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var videoViewType = 0

    private val adViewType = 1

    private var listener: OnMakeClickListener? = null

    /**
     * Shared by binding and by the async click callbacks, which look entries up by holder
     * position.
     */
    private var dataList = mutableListOf<HallAdAndVideoData>()

    /**
     * Appends after the current end and announces only the new range; for example, 10 items plus 5
     * gives notifyItemRangeInserted(10, 5).
     */
    fun appendData(datas: List<HallAdAndVideoData>) {
        val lastIndex = dataList.size
        dataList.addAll(datas)
        notifyItemRangeInserted(lastIndex, datas.size)
    }

    /**
     * Throws for a position outside the list.
     */
    fun getItem(position: Int): HallAdAndVideoData {
        return dataList[position]
    }

    /**
     * Replaces all content and asks for a full rebind.
     */
    fun setData(datas: List<HallAdAndVideoData>) {
        dataList.clear()
        dataList.addAll(datas)
        notifyDataSetChanged()
    }

    fun setOnMakeListener(listener: OnMakeClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (dataList.get(position).type == 1) {
            adViewType
        } else {
            videoViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoListViewHolder) {
            holder.ivHead.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null)
            // When videoData is null the let block is skipped, and the holder's views stay as they
            // were last bound.
            val videosBean = dataList[position].videoData

            videosBean?.let {
                val requestOptions = RequestOptions().circleCrop()
                    .placeholder(R.drawable.ic_user_default)
                Glide.with(holder.ivHead.context).load(it.headimgurl).apply(requestOptions)
                    .into(holder.ivHead)
                holder.tvName.text = it.nickname
                holder.tvDes.text = "${it.times}" + "${it.description}"
                holder.tvZan.text = it.likes.toString()
                holder.videoPlayer.loadCoverDefaultOptions(
                    it.cover_url,
                    R.drawable.black_bg
                )
                holder.videoPlayer.setUp(it.video_url, true, null, null, "")
                // The play_ad label shows for any is_lock other than 0.
                holder.playAd.visibility = if (it.is_lock == 0) View.GONE else View.VISIBLE
                // A template_id of 0 hides the bottom bar; any other value shows it.
                val showMake = if (it.template_id == 0) false else true
                holder.clBottom.visibility = if (showMake) View.VISIBLE else View.GONE
                // Listeners are set again on every bind, so each tap uses the bean bound last; the
                // host receives the option container, the make label and the bean.
                holder.clOption.setOnClickListener {
                    listener?.onMakeClick(holder.clOption, holder.tvMake, videosBean)
                }
                holder.tvShare.text = it.share_num.toString()
                holder.tvShare.setOnClickListener {

                    // Only a callback result of 0 raises the share count, by one, in the bean.
                    ZanUtils.share(
                        fragmentManager,
                        videosBean.share_url,
                        videosBean.description,
                        videosBean.cover_url,
                        videosBean.id
                    ) {
                        if (it == 0) {
                            GlobalScope.launch(Dispatchers.Main) {
                                // The write happens only if the holder's current position still
                                // maps to this same bean instance; a holder with no position (-1)
                                // gets null from getOrNull and is skipped.
                                videosBean.share_num = videosBean.share_num + 1
                                // the row may show another video by now
                                if (dataList.getOrNull(holder.adapterPosition)?.videoData === videosBean) holder.tvShare.text = videosBean.share_num.toString()
                            }
                        }
                    }
                    // Reported on each tap, whatever the share result.
                    BigDataReportHelp.reportVideoPreviewEvent("sp_s")
                }
                holder.tvZan.setOnClickListener {
                    // Result 0 flips the like state: for example, is_collect 0 with likes 7
                    // becomes 1 with 8, and a second success returns them to 0 and 7.
                    ZanUtils.star(videosBean.id, fragmentManager) {
                        if (it == 0) {
                            if (videosBean.is_collect == 0) {
                                videosBean.likes = videosBean.likes + 1
                            } else {
                                videosBean.likes = videosBean.likes - 1
                            }
                            videosBean.is_collect = if(videosBean.is_collect == 0) 1 else 0

                            // Here the bean changes on the callback's thread; only the text write
                            // moves to the main thread, under the same position check.
                            GlobalScope.launch(Dispatchers.Main) {
                                if (dataList.getOrNull(holder.adapterPosition)?.videoData === videosBean) holder.tvZan.text = videosBean.likes.toString()
                            }
                        }
                    }
                    BigDataReportHelp.reportVideoPreviewEvent("sp_d")
                }
            }
        } else if (holder is AdViewHolder) {
            LogUtils.tag("videoPreviewTag")
                .d("==========AdViewHolder==position==" + position + "===" + dataList.size)
            // An ad entry with no adData or no frameLayout leaves the container as it was last
            // bound.
            val adData = dataList[position].adData
            adData?.let {
                val frameLayout = it.frameLayout
                frameLayout?.let {
                    LogUtils.tag("videoPreviewTag")
                        .d("==========AdViewHolder")
                    // Clears the container first so that a recycled holder never shows two ad
                    // views.
                    holder.frameAd.removeAllViews()
                    // A view can have only one parent, so the ad view is taken out of any
                    // container it sits in, which also clears that container's other children,
                    // because addView would otherwise throw.
                    if (it.getParent() is ViewGroup) {
                        (it.getParent() as ViewGroup).removeAllViews()
                    }

                    holder.frameAd.addView(it)
                }
            }
        }
    }

    /**
     * Maps 0 and 1 to the video and ad layouts; getItemViewType only produces these two values.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        if (viewType == videoViewType) {
            viewHolder = VideoListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_pre_list_layout, parent, false))
        } else if (viewType == adViewType) {
            viewHolder = AdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_square_ad_layout, parent, false))
        } else {
            viewHolder = VideoListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_list_layout, parent, false))
        }
        return viewHolder
    }

    class VideoListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivHead: ImageView = itemView.findViewById(R.id.ivHead)
        var tvShare: TextView = itemView.findViewById(R.id.tvShare)
        var tvName: TextView = itemView.findViewById(R.id.tvName)
        var tvDes: TextView = itemView.findViewById(R.id.tvDes)
        var tvZan: TextView = itemView.findViewById(R.id.tvZan)
        var videoPlayer: SampleCoverVideo = itemView.findViewById(R.id.videoPlayer)
        var clOption: ConstraintLayout = itemView.findViewById(R.id.cl_option)
        var tvMake: TextView = itemView.findViewById(R.id.tv_make)
        var ivUnlock: ImageView = itemView.findViewById(R.id.unLock)
        var clBottom: ConstraintLayout = itemView.findViewById(R.id.cl_bottom)
        var playAd: TextView = itemView.findViewById(R.id.play_ad)
    }

    class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val frameAd: FrameLayout = view.findViewById(R.id.frame_ad)
    }


    /**
     * Receives a video row's option container, make label and bean when its option area is tapped.
     */
    interface OnMakeClickListener {
        fun onMakeClick(clOption: ConstraintLayout, tvMake: TextView, videoData: SquareVideoData)
    }
}
