/*
 * Draws a round marker in one of two states: a filled circle in circleColor with count written in
 * white, or an unchecked white ring. onMeasure sizes the circle from the measure spec, and onDraw
 * paints it. onTouchEvent turns a short tap into onCheck or onUncheck on the listener, chosen by
 * the current checked state. A tap never changes checked itself: the drawn state moves only
 * through setCheck, so the listener decides whether the tap takes effect.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

public class CircleCheckView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bounds = new RectF();
    /**
     * Whole-view rectangle from onMeasure, used only to test whether touches fall inside the view.
     */
    private RectF viewRect = new RectF();

    private int count = 1;
    private float textSize;
    private float radius;
    private float strokeWidth;
    private boolean checked = false;
    private CheckListener listener;
    private boolean enabled = true;
    private int circleColor = Color.RED;

    public CircleCheckView(Context context) {
        super(context);
    }

    public CircleCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The paint is reset on each draw because the two branches set different style, text and
     * stroke fields. bounds is a square whose corner radius is half its side, so drawRoundRect
     * draws a circle.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        if (checked) {
            paint.setColor(circleColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, radius, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(textSize);
            // Centres the text vertically. top is negative, so with top -40 and bottom 10 the
            // offset is 25 - 10 = 15, and the glyph box spans from 25 above the centre to 25 below
            // it.
            float baselineOffset = (paint.getFontMetrics().bottom - paint.getFontMetrics().top) / 2 - paint.getFontMetrics().bottom;
            float baseline = bounds.centerY() + baselineOffset;
            canvas.drawText(count + "", bounds.centerX(), baseline, paint);
        } else {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(bounds, radius, radius, paint);
        }
    }

    /**
     * Geometry comes from the spec sizes, not the final measured size. For a 100 by 80 spec,
     * realSize is 80 and radius 28; bounds runs 22 to 78 across and 12 to 68 down, the ring is 4.2
     * px wide and the digits 36 px tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        viewRect.left = 0;
        viewRect.top = 0;
        viewRect.right = width;
        viewRect.bottom = height;

        float realSize = Math.min(width, height);
        radius = realSize * .7f / 2;
        // width / 2 is integer division, done before the float radius is subtracted.
        bounds.left = width / 2 - radius;
        bounds.top = height / 2 - radius;
        bounds.right = width / 2 + radius;
        bounds.bottom = height / 2 + radius;
        strokeWidth = radius * .15f;
        textSize = realSize * .45f;
    }

    long downTime = 0;
    float downX = 0, downY = 0;
    /**
     * Field initialisers run after the View constructor, so getContext() is already set here; the
     * slop is in pixels for this display.
     */
    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    boolean tapping = false;

    // A tap counts only if released inside the view within 200 ms without moving beyond the touch slop.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                // tapping starts only for a down inside the view, but downTime is recorded either
                // way.
                if (viewRect.contains(downX, downY)) {
                    tapping = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = Math.abs(downX - event.getX());
                float diffY = Math.abs(downY - event.getY());
                if (diffX > touchSlop || diffY > touchSlop) {
                    tapping = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                long upTime = System.currentTimeMillis();
                // Callbacks fire only while enabled, and which one fires depends on checked at the
                // moment of release.
                if (viewRect.contains(event.getX(), event.getY()) && tapping && (upTime - downTime) <= 200) {
                    if (enabled) {
                        if (checked) {
                            if (listener != null) listener.onUncheck();
                        } else {
                            if (listener != null) listener.onCheck();
                        }
                    }
                }
                // Clears the gesture state so the next down starts fresh.
                downTime = -1;
                downX = -1;
                downY = -1;
                tapping = false;
                break;
            // Any other action, such as a cancel, ends the tap without a callback.
            default:
                tapping = false;
        }

        // Always claiming the event keeps the moves and the up of the gesture coming to this view.
        return true;
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /**
     * Disabling blocks only the listener callbacks; the view still draws and consumes touches.
     */
    public void setCheckEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    /**
     * The count is visible only in the checked state.
     */
    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setOnCircleCheckListener(CheckListener listener) {
        this.listener = listener;
    }


    public interface CheckListener {

        void onCheck();

        void onUncheck();
    }

}
