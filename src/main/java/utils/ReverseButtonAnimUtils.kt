package utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

object ReverseButtonAnimUtils {
    /** Makes [view] pulse: grows and shrinks back every [duration] ms, until it is gone. */
    fun startAnim(view: View, duration: Long) {
        view.startAnimation(ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            this.duration = duration
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }
}
