/*
 * Holds the view of an item bound to an ActivityEntity and exposes the image found under
 * R.id.iv_img.
 */
package com.gl.module.walk.adapter

import android.view.View
import android.widget.ImageView
import com.gl.module.walk.R
import com.gl.module.walk.data.ActivityEntity
import com.zm.common.adapter.ItemViewHolder

class ActivityViewHolder(itemView: View) : ItemViewHolder<ActivityEntity>(itemView) {

    var imageView: ImageView = itemView.findViewById(R.id.iv_img)

}
