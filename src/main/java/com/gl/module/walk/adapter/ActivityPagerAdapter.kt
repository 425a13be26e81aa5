/*
 * Feeds a ViewPager with one full-size image page per ActivityEntity, looping when there are two
 * or more. setEntities copies the list into entities and triggers a rebuild. instantiateItem maps
 * any pager position back onto that list, loads the image with Glide, attaches an
 * ActivityItemClickListener and adds the view, which destroyItem later removes. Because
 * getItemPosition always answers POSITION_NONE, every data change recreates all pages.
 */
package com.gl.module.walk.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.gl.module.walk.R
import com.gl.module.walk.data.ActivityEntity
import com.zm.common.ui.InfinitePagerAdapter

class ActivityPagerAdapter : PagerAdapter(), InfinitePagerAdapter {

    private val entities = ArrayList<ActivityEntity>()

    /**
     * A null list is ignored, and a list equal element by element to the current one causes no
     * refresh.
     */
    public fun setEntities(entities: List<ActivityEntity>?) {
        if (entities != null) {
            if (this.entities != entities) {
                this.entities.clear()
                this.entities.addAll(entities)
                notifyDataSetChanged()
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if(`object` is View) {
            container.removeView(`object`)
        }
    }

    // More than one entity pages (practically) endlessly
    override fun getCount(): Int = if (entities.size > 1) Integer.MAX_VALUE else if (entities.size == 1) 1 else 0

    override fun getIconResId(index: Int): Int {
        return R.drawable.selector_activity_indicator
    }

    /**
     * A single entity gets no indicator, matching a pager that does not loop.
     */
    override fun getIndicatorCount(): Int = if (entities.size > 1) entities.size else 0

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Wraps the huge count back onto the list, so position 7 with three entities shows entity
        // 1; an empty list gives a count of 0, so no page is requested.
        val entity = entities[position % entities.size]

        val img = entity.img.run {
            val imageView = ImageView(container.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_XY
            }
            val options = RequestOptions().apply {
                diskCacheStrategy(DiskCacheStrategy.DATA)
            }
            // A case-insensitive .gif suffix selects animated decoding, and DATA caching keeps the
            // downloaded source on disk.
            if(this.endsWith(".gif", true)) {
                Glide.with(imageView.context).asGif()
                    .load(this).apply(options)
                    .into(imageView)
            } else {
                Glide.with(imageView.context).load(this).apply(options).into(imageView)
            }
            imageView
        }
        img.setOnClickListener(ActivityItemClickListener(entity.link, img, entity))
        container.addView(img)
        return img
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
}
