/*
 * A View that hosts a TrimSlider: it lays the slider out to the view's size, asks it to draw, and
 * turns touches into moves of its left or right handle. A down picks at most one handle, testing
 * the left one first, and stops the parent from intercepting. Each move passes the horizontal
 * change since the previous event. Up or cancel ends the drag and calls notifyRangeChanged once.
 * Without a slider, touches go to the default View handling.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 音频修剪 x移动的帮助类
 */

public class AudioTimeView extends View {

    private TrimSlider audioTimeViewManager;

    boolean startDragging = false;
    boolean endDragging = false;

    float downX;
    float downY;

    float lastX;
    float lastY;

    long downTime;


    public AudioTimeView(Context context) {
        super(context);
    }


    public TrimSlider getAudioTimeViewManager() {
        return audioTimeViewManager;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (audioTimeViewManager != null) {
            audioTimeViewManager.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (audioTimeViewManager != null) {
            audioTimeViewManager.layout(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (audioTimeViewManager == null) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                lastY = downY;

                downTime = System.currentTimeMillis();
                // A down that arrives while a drag is still marked active keeps the current
                // handle.
                if (!startDragging && !endDragging) {
                    startDragging = audioTimeViewManager.containsLeftHandle(downX, downY);
                    if (startDragging) {
                        endDragging = false;
                        // Stops the parent, such as a scroll container, from taking over the
                        // gesture while a handle is dragged.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        endDragging = audioTimeViewManager.containsRightHandle(downX, downY);
                        if (endDragging) {
                            startDragging = false;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:
                // dx is measured from the previous event, not from the down point, so each move
                // shifts the handle only by the new distance.
                float dx = event.getX() - lastX;
                if (startDragging) {
                    audioTimeViewManager.moveLeftHandle(dx);
                    invalidate();
                }

                if (endDragging) {
                    audioTimeViewManager.moveRightHandle(dx);
                    invalidate();
                }

                lastX = event.getX();
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // notifyRangeChanged runs and the parent is released only when a drag was in
                // progress; a plain tap changes nothing.
                if (startDragging || endDragging) {
                    startDragging = false;
                    endDragging = false;
                    audioTimeViewManager.notifyRangeChanged();
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        // Returning true keeps the move and up events coming even after a down that missed both
        // handles.
        return true;
    }

    public void setAudioTimeViewManager(TrimSlider audioTimeViewManager) {
        this.audioTimeViewManager = audioTimeViewManager;
        // onSizeChanged lays the manager out only when the size changes, so a view that already
        // has its size lays it out here and redraws.
        if (audioTimeViewManager != null) {
            audioTimeViewManager.layout(getWidth(), getHeight());
        }
        requestLayout();
        invalidate();
    }

    public AudioTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
