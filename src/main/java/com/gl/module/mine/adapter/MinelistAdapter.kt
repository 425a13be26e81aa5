/*
 * Inflates one menu row per entry and binds its icon resource and title; the router passed in
 * carries out each tap.
 */
package com.gl.module.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gl.module.mine.R
import com.gl.module.mine.model.MinelistEntity
import com.zm.common.router.KueRouter

/** The mine menu: a tap on a row opens its page. */
class MinelistAdapter(private val items: ArrayList<MinelistEntity>, private val router: KueRouter) :
    RecyclerView.Adapter<MinelistAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_icon)
        val title: TextView = view.findViewById(R.id.tv_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_mine_menu, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.icon)
        holder.title.text = item.title
        // The listener is set again on every bind, so a recycled row opens the page of the entry
        // it now shows; the entry's route path and map go to push unchanged.
        holder.itemView.setOnClickListener { router.push(item.router, item.map) }
    }
}
