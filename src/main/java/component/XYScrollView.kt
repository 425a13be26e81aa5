/*
 * Reports where a scroll view was tapped. Every touch passes through dispatchTouchEvent before any
 * child can consume it, and on release the listener is called if the finger moved less than the
 * touch slop.
 */
package component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ScrollView
import kotlin.math.abs

/** A ScrollView that tells where it was tapped (not scrolled), also when a child takes the tap. */
class XYScrollView(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    interface OnClickXYListener {
        fun onClickXY(x: Int, y: Int)
    }

    private var listener: OnClickXYListener? = null
    private var downX = 0f
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    fun setOnClickXYListenr(listener: OnClickXYListener) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            // With a slop of 16 px, a release 10 px from the press counts as a tap; one 20 px away
            // counts as a scroll.
            MotionEvent.ACTION_UP -> if (abs(ev.x - downX) < touchSlop && abs(ev.y - downY) < touchSlop) {
                listener?.onClickXY(ev.x.toInt(), ev.y.toInt())
            }
        }
        // Events still reach the scroll view and its children unchanged.
        return super.dispatchTouchEvent(ev)
    }
}
