/*
 * Binds a list of VideoListData to grid cells that reuse the video item layout. setData swaps in
 * the whole list and redraws it, and setItemClickListener stores the single callback that every
 * cell's tap reports to.
 */
package com.gl.module.walk.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gl.module.walk.R
import com.gl.module.walk.data.VideoListData
import selviria.ad.callback.VideoClickCallback

/**
 * The template grid: each template's cover, name and description; a tap hands the template and its
 * position to the click callback.
 */
class VideoListAdapter(private val context: Context) : RecyclerView.Adapter<VideoListAdapter.ViewHolder>() {

    private var dataList = listOf<VideoListData>()

    private var clickCallback: VideoClickCallback<VideoListData>? = null

    fun setData(datas: List<VideoListData>) {
        dataList = datas
        // Every cell is redrawn, since nothing ties the new list's items to the old ones.
        notifyDataSetChanged()
    }

    fun setItemClickListener(callback: VideoClickCallback<VideoListData>) {
        clickCallback = callback
    }

    override fun getItemCount() = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_list_layout, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        // Glide crops the cover to fill the view and shows the black background while loading and
        // when the load fails.
        Glide.with(context).load(item.cover_url)
            .apply(RequestOptions().centerCrop().placeholder(R.drawable.black_bg).error(R.drawable.black_bg))
            .into(holder.cover)
        holder.name.text = item.name
        holder.desc.text = item.description
        // The callback is read at tap time, so one set after binding still gets the taps;
        // adapterPosition gives the cell's current place rather than the bound one.
        holder.itemView.setOnClickListener { clickCallback?.onClick(item, holder.adapterPosition) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.videoContainer)
        val name: TextView = itemView.findViewById(R.id.tvName)
        val desc: TextView = itemView.findViewById(R.id.tvDesc)

        init {
            // The head, share and tvZanNum views of the shared layout are hidden once for each new
            // holder.
            for (id in intArrayOf(R.id.iv_head, R.id.iv_share, R.id.tvZanNum)) itemView.findViewById<View>(id).visibility = View.GONE
        }
    }
}
