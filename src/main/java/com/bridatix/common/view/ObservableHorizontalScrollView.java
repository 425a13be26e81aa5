/*
 * Reports every scroll change to a listener together with a flag telling whether the change came
 * from the user's drag, following the steps in the class comment. setScroll(false) blocks touch
 * scrolling completely.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Description: 可监听滚动的HorizontalScrollView
 * 1、在方法"onTouchEvent"中，手指移动时将"isDragging"、"isTouching"、"hasScrolled"同时设置为true；当手指放开或手势取消时，将"isTouching"设置为false
 * 2、在方法"onScrollChanged"中，如果水平滚动位置发生变化，则延迟200ms检测：如果既处于拖动、又没有触摸，且设置了监听，则将"hasScrolled"置为false；之后重置"isDragging"
 * 3、水平滚动位置没有变化时，"hasScrolled"直接置为false
 **/
public class ObservableHorizontalScrollView extends HorizontalScrollView {
    private boolean scrollEnabled = true;
    private OnScrollListener scrollListener;
    private Runnable scrollRunnable;
    private boolean isDragging;
    private boolean hasScrolled;
    private boolean isTouching;

    public ObservableHorizontalScrollView(Context context) {
        this(context, null);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // l and oldl are horizontal scroll offsets; vertical changes alone take the else branch.
        if (Math.abs(oldl - l) > 0) {
            if (scrollRunnable != null) {
                // Cancelling the pending check means it runs only once horizontal movement,
                // including a fling, has stopped for 200 ms.
                removeCallbacks(scrollRunnable);
            }
            postDelayed(scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isDragging && !isTouching && scrollListener != null) {
                        hasScrolled = false;
                    }
                    isDragging = false;
                    scrollRunnable = null;
                }
            }, 200);
        } else {
            hasScrolled = false;
        }

        // The listener gets the flag as it stands at this change, so it can stay true during a
        // fling after the finger lifts until the delayed check clears it.
        if (scrollListener != null) {
            scrollListener.onScroll(this, l, t, oldl, oldt, hasScrolled);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_MOVE) {
                isTouching = true;
                isDragging = true;
                hasScrolled = true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                isTouching = false;
            }
            return super.onTouchEvent(event);
        } else {
            // Returning true consumes the touch without passing it to the scroll view, so no
            // scroll or fling starts.
            return true;
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setScroll(boolean scrollEnable) {
        this.scrollEnabled = scrollEnable;
    }

    public interface OnScrollListener {
        void onScroll(ObservableHorizontalScrollView sView, int l, int t, int old_l, int old_t, boolean isScrolling);
    }
}
