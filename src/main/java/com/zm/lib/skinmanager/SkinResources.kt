package com.zm.lib.skinmanager

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** The resources of the skin in use: the app's own. */
open class SkinResources {
    open fun getColorStateList(context: Context, id: Int): ColorStateList? = ContextCompat.getColorStateList(context, id)

    /** The skin's drawable [id]. */
    open fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
