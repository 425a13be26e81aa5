/*
 * A click listener that does nothing, shared through one companion instance.
 */
package com.gl.module.walk.adapter

import android.view.View

internal class NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
    }

    companion object {
        val instance = NoOpClickListener()
    }
}
