/*
 * Drives a RecyclerView that interleaves square video rows with ad slots: two videos, then one
 * slot. getItemCount and getItemViewType derive the layout purely from the videos list, and
 * onBindViewHolder maps a row back to its video by subtracting the slots before it. setVideos
 * replaces the list and appendVideos adds to its end. Video rows load an avatar and a video frame
 * with Glide and wire share, like and play taps, while ad rows are left as inflated.
 */
package com.gl.module.walk.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gl.module.walk.R
import com.gl.module.walk.data.SquareVideoData
import com.gl.module.walk.dialog.WechatShareDialog
import configs.load

class HomeSquareAdapter(private val fragmentManager: FragmentManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values are returned by getItemViewType and matched again in onCreateViewHolder.
     */
    private val videoViewType: Int = 0
    private val adViewType: Int = 1

    private var videos = mutableListOf<SquareVideoData>()
    var itemClickCallback:((SquareVideoData) -> Unit) = {}


    /**
     * Only the new rows are announced, so existing rows are not rebound. For example, 10 existing
     * videos (15 rows with their ad slots) plus 5 new notifies rows 15 to 21.
     */
    fun appendVideos(datas: List<SquareVideoData>){
        val start = itemCount
        videos.addAll(datas)
        notifyItemRangeInserted(start, itemCount - start)

    }
    /**
     * Replaces every video and redraws all rows, unlike appendVideos, which only announces the new
     * ones.
     */
    fun setVideos(datas: List<SquareVideoData>){
        videos.clear()
        videos.addAll(datas)
        notifyDataSetChanged()
    }

    // An ad slot follows every two videos
    override fun getItemCount(): Int {
        // Integer division leaves a trailing odd video without a slot: 5 videos give 7 rows, while
        // 4 give 6 rows ending in a slot.
        return videos.size + videos.size / 2
    }

    // Every third item is an ad slot
    override fun getItemViewType(position: Int): Int {
        // Positions 2, 5, 8 and so on use the ad type; all others use the video type, the video at
        // position minus the ad slots before it.
        return when (position % 3) {
            2 -> adViewType
            else -> videoViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VideoListViewHolder) {

            holder.headImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

            // Position 4 has one slot before it, so it shows videos[3]; position 6 shows
            // videos[4].
            val data = videos[position - position / 3]

            load(holder.headImage, data.headimgurl)

            val headimgurl = data.headimgurl
            val options = RequestOptions().apply {
                circleCrop()
                placeholder(R.drawable.ic_user_default)
            }
            Glide.with(holder.headImage.context).load(headimgurl).apply(options).into(holder.headImage)
            holder.nameText.text = data.nickname
            holder.descText.text = data.times
            holder.likesText.text = data.likes.toString()

            // frame takes microseconds, so 500000 * 2 asks Glide for the frame one second into the
            // video; the black background covers both loading and failure.
            Glide.with(holder.videoContainer.context)
                .setDefaultRequestOptions(RequestOptions()
                    .frame(500000 * 2)
                    .centerCrop()
                    .error(R.drawable.black_bg)
                    .placeholder(R.drawable.black_bg)
                )
                .load(data.video_url)
                .into(holder.videoContainer)

            holder.shareButton.setOnClickListener {
                // Each tap creates a new dialog, shown with the tag "share", sharing this video.
                WechatShareDialog().setShareInfo(data.share_url, data.description, data.description, data.cover_url)
                    .show(fragmentManager, "share")
            }
            // The shared no-op listener only makes the likes count clickable without acting on it.
            // Play opens the preview route without passing this video.
            holder.likesText.setOnClickListener(NoOpClickListener.instance)
            holder.playButton.setOnClickListener(VideoPreviewClickListener.instance)
        }else if (holder is AdViewHolder){

        }
    }

    /**
     * Any unknown view type falls back to the video row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == videoViewType) {
            VideoListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_list_layout, parent, false))
        } else if (viewType == adViewType){
            AdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_square_ad_layout, parent, false))
        }else {
            VideoListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video_list_layout, parent, false))
        }
    }

    /**
     * Looks up every video row child once when the holder is created, so each bind reuses these
     * references.
     */
    class VideoListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var headImage: ImageView = itemView.findViewById(R.id.iv_head)
        var shareButton: ImageView = itemView.findViewById(R.id.iv_share)
        var playButton: ImageView = itemView.findViewById(R.id.play)
        var nameText: TextView = itemView.findViewById(R.id.tvName)
        var descText: TextView = itemView.findViewById(R.id.tvDesc)
        var likesText: TextView = itemView.findViewById(R.id.tvZanNum)
        var videoContainer: ImageView = itemView.findViewById(R.id.videoContainer)
    }

    class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }
}
