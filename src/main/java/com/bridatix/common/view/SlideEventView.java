/*
 * Detects single-finger swipes and reports each one to a listener as left or right, or up or down.
 * ACTION_DOWN records the start point, and ACTION_UP compares the end point with it using the
 * system touch slop. When touch is disabled, events go to the default View handling.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

/**
 * Description:滑动事件
 **/

public class SlideEventView extends View {

    public interface OnSlideListener {
        void onHorizontalSlide(boolean isLeftSlide);

        void onVerticalSlide(boolean isUpSlide);
    }

    GestureDetector gestureDetector;
    boolean touchEnabled = true;
    OnSlideListener slideListener;
    boolean multiTouch = false;
    /**
     * The system's scaled touch slop in pixels, used as the minimum movement and the minimum gap
     * between the two axes.
     */
    int touchSlop;
    boolean tracking = false;
    float downX, downY;

    public SlideEventView(Context context) {
        super(context);
        initTouchSlop();
    }

    public SlideEventView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public SlideEventView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    public void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            int action = event.getAction();
            // Masking strips the pointer index bits, so ACTION_POINTER_DOWN matches for any extra
            // finger.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    tracking = true;
                    multiTouch = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger marks the gesture as multi-touch, so ACTION_UP reports no
                    // swipe for it.
                    multiTouch = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // Start minus end: a positive deltaX means the finger moved left, and a
                    // positive deltaY means it moved up.
                    float deltaX = downX - event.getX();
                    float deltaY = downY - event.getY();

                    // The gesture is ignored with no recorded down, when both moves are under the
                    // slop, or when it is too diagonal. Example with slop 16: deltaX 50 and deltaY
                    // 40 differ by 10 and are ignored; deltaX 50 and deltaY 20 differ by 30 and
                    // count as a left swipe.
                    if (!tracking ||
                            (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop)
                            || Math.abs(Math.abs(deltaX) - Math.abs(deltaY)) < touchSlop) {
                        break;
                    }

                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (deltaX > 0) {
                            if (slideListener != null && !multiTouch)
                                slideListener.onHorizontalSlide(true);
                        } else {
                            if (slideListener != null && !multiTouch)
                                slideListener.onHorizontalSlide(false);
                        }
                    } else {
                        if (deltaY > 0) {
                            if (slideListener != null && !multiTouch)
                                slideListener.onVerticalSlide(true);
                        } else {
                            if (slideListener != null && !multiTouch)
                                slideListener.onVerticalSlide(false);
                        }
                    }
                    tracking = false;
                    multiTouch = false;
                    break;
            }
        } else {
            return super.onTouchEvent(event);
        }

        // Returning true for every event while enabled keeps the view receiving the rest of the
        // gesture after ACTION_DOWN.
        return true;
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.slideListener = onSlideListener;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnabled = touchEnable;
    }
}
