/*
 * RelativeLayout that reports double taps anywhere on it, including over its children, to a
 * DoubleClickListener. Every event passing through dispatchTouchEvent is fed to a GestureDetector
 * before normal dispatch, so children still get their touches. Of the detector callbacks only
 * onDoubleTap does anything.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class DoubleClickViewGroup extends RelativeLayout
        implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    private DoubleClickListener listener;

    GestureDetector gestureDetector;

    public DoubleClickViewGroup(Context context) {
        super(context);
        initGestureDetector();
    }

    public DoubleClickViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public DoubleClickViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    private void initGestureDetector() {
        // Because this class implements OnDoubleTapListener, the detector also uses it as its
        // double-tap listener.
        gestureDetector = new GestureDetector(getContext(), this);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector's result is ignored, so watching the gesture never keeps the event from
        // children.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returning false here changes nothing in dispatch, since the detector's return value is not
     * used.
     */
    @Override
    public boolean onDown(final MotionEvent e) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {

        return false;
    }

    /**
     * The detector calls this on the down of the second tap; returning true counts only inside the
     * detector.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (listener != null) {
            listener.onDoubleClick();
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the rest of the gesture arriving when no child takes it. The
        // detector already had the event in dispatchTouchEvent.
        return true;
    }

    /**
     * Replaces any previous listener; null stops the callback.
     */
    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.listener = listener;
    }

    public interface DoubleClickListener {

        void onDoubleClick();
    }

}
