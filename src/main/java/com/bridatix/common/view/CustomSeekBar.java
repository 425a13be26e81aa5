/*
 * Horizontal slider that maps a thumb position on a track to a float between minValue and
 * maxValue. onSizeChanged lays out the track, and each onDraw derives the progress bar from
 * currentValue and places the thumb and its touch area. onTouchEvent starts a drag only when a
 * down lands in that touch area. It then moves the progress edge by each finger delta, turns it
 * back into currentValue and redraws. The listener gets onStart, onProgressChanged and onStop with
 * the rounded value, and the value text shown while dragging is hidden two seconds after release.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.bridatix.common.R;

public class CustomSeekBar extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF trackRect = new RectF();
    private RectF progressRect = new RectF();

    /**
     * Whether the value text above the thumb is drawn right now; a drag sets it and
     * hideValueRunnable clears it.
     */
    private boolean valueVisible = false;
    private boolean highPrecision = false;
    private float currentValue = 0f;
    private float minValue = 0f;
    private float maxValue = 1f;
    private boolean showCurrentValueEnabled = true;
    private boolean showValueLimit = true;
    private String minLabel;
    private String maxLabel;
    /**
     * The thumb and touch rects are rebuilt in onDraw, so a touch is hit-tested against the last
     * drawn thumb position.
     */
    private RectF thumbRect = new RectF();
    private RectF touchRect = new RectF();
    float trackHeight;
    float trackWidth;
    float thumbSize;
    private int topColor;
    private int bottomColor;
    private int controllerColor;
    private int textColor;
    private ProgressListener listener;
    /**
     * Touch slop in pixels; it widens the thumb's touch area on every side.
     */
    int touchSlop;
    private boolean hasLabels = false;
    /**
     * Horizontal margin on each side of the track, 6 % of the width; the limit labels are placed
     * from it too.
     */
    private int padding;

    public CustomSeekBar(Context context) {
        super(context);
        initTouchSlop();
    }

    public CustomSeekBar(Context context, @Nullable AttributeSet attrs) {
        // Runs the three-argument constructor first, then reads range and colours from the styled
        // attributes. An inverted range is logged and replaced by 0 to 1, and the value starts at
        // the minimum. Built without attributes, the colour fields stay 0 until a setter is
        // called.
        this(context, attrs, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);
        minValue = ta.getFloat(R.styleable.CustomSeekBar_minValue, 0);
        maxValue = ta.getFloat(R.styleable.CustomSeekBar_maxValue, 1);
        if (minValue > maxValue) {
            Log.e(" CustomSeekBar ", "minValue or maxValue  error : maxValue < minValue ");
            minValue = 0;
            maxValue = 1;
        }
        currentValue = minValue;
        topColor = ta.getColor(R.styleable.CustomSeekBar_topRectColor,
                Color.parseColor("#FFFFFF00"));
        bottomColor = ta.getColor(R.styleable.CustomSeekBar_bottomRectColor,
                Color.parseColor("#FF959595"));
        controllerColor = ta.getColor(R.styleable.CustomSeekBar_controllerColor,
                Color.parseColor("#FFFFFF"));
        textColor = ta.getColor(R.styleable.CustomSeekBar_android_textColor,
                Color.parseColor("#FFFFFF"));
        // The TypedArray cannot be read after recycle, so it comes after the last attribute.
        ta.recycle();
        initTouchSlop();
    }

    public CustomSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    boolean dragging = false;
    float lastTouchX, lastTouchY;

    /**
     * Posted after a release when value text is enabled. A new down removes it, so the text stays
     * visible when another drag begins within two seconds.
     */
    private Runnable hideValueRunnable = new Runnable() {
        @Override
        public void run() {
            valueVisible = false;
            invalidate();
        }
    };

    private void onTouchRelease() {
        // Lets the parent intercept touches again after the drag held them.
        getParent().requestDisallowInterceptTouchEvent(false);
        if (listener != null) {
            listener.onStop(getRoundedValue());
        }
        if (showCurrentValueEnabled) {
            postDelayed(hideValueRunnable, 2000);
        }
        dragging = false;
        lastTouchX = -1;
        lastTouchY = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag begins only inside touchRect, which is the thumb grown by the touch slop
                // on each side.
                dragging = touchRect.contains(event.getX(), event.getY());
                if (dragging) {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    if (showCurrentValueEnabled) {
                        removeCallbacks(hideValueRunnable);
                        if (!valueVisible) {
                            valueVisible = true;
                        }
                    }
                    if (listener != null) {
                        listener.onStart(getRoundedValue());
                    }
                    // Stops a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // true is returned even for a miss, so the rest of the gesture still comes here
                // and is ignored.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return true;
                }
                // Movement is relative to the previous event, so the thumb follows finger deltas
                // rather than jumping to the finger.
                float xOffset = event.getX() - lastTouchX;
                // Clamps the progress edge to the track. With track 30 to 270 and the edge at 260,
                // a +20 move would reach 280, so the offset becomes 10 and the edge stops at 270.
                if (progressRect.right == trackRect.right && xOffset > 0) {
                    xOffset = 0;
                } else if (progressRect.right == trackRect.left && xOffset < 0) {
                    xOffset = 0;
                } else if (progressRect.right + xOffset >= trackRect.right) {
                    xOffset = trackRect.right - progressRect.right;
                } else if (progressRect.right + xOffset <= trackRect.left) {
                    xOffset = trackRect.left - progressRect.right;
                }

                progressRect.right += xOffset;
                // progressRect.left equals trackRect.left, so its width over the track width is
                // the fraction of the range.
                float percent = progressRect.width() / trackRect.width();
                if (percent <= 0) {
                    currentValue = minValue;
                } else if (percent >= 1) {
                    currentValue = maxValue;
                } else if (maxValue < 0 && minValue < 0) {
                    currentValue = minValue + (Math.abs(minValue) - Math.abs(maxValue)) * percent;
                } else if (minValue < 0 && maxValue > 0) {
                    currentValue = minValue + (maxValue - minValue) * percent;
                } else {
                    currentValue = minValue + (maxValue - minValue) * percent;
                }
                if (listener != null) {
                    // Listeners always receive the rounded value from getRoundedValue.
                    listener.onProgressChanged(getRoundedValue());
                }
                // Updated even when the edge was clamped, so reversing direction moves the thumb
                // at once.
                lastTouchX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A touch that started no drag (it missed the thumb) has nothing to end.
                if (dragging) {
                    onTouchRelease();
                }
                return true;
            default:
                return true;
        }

    }

    public void setBottomColor(String colorStr) {
        bottomColor = Color.parseColor(colorStr);
        invalidate();
    }


    public void setControllerColor(String colorStr) {
        controllerColor = Color.parseColor(colorStr);
        invalidate();
    }

    public void setOnProgressListener(ProgressListener l) {
        listener = l;
    }


    /**
     * An empty or inverted range is logged and becomes minValue to minValue + 1; for example, 5
     * and 5 give 5 to 6.
     */
    public void setRange(float minValue, float maxValue) {
        if (minValue >= maxValue) {
            Log.e(" CustomSeekBar ", "setMinValue() error : maxValue =< minValue ");
            this.minValue = minValue;
            this.maxValue = minValue + 1;
        } else {
            this.minValue = minValue;
            this.maxValue = maxValue;
            invalidate();
        }
    }

    /**
     * If either label is null or empty, the numeric limits are shown instead. The redraw is
     * skipped while limit text is hidden, since labels are drawn only then.
     */
    public void setLabels(String min, String max) {
        if (min == null || min.isEmpty() || max == null || max.isEmpty()) {
            hasLabels = false;
            return;
        }
        minLabel = min;
        maxLabel = max;
        hasLabels = true;
        if (showValueLimit) {
            invalidate();
        }
    }

    /**
     * A value outside the range is logged and replaced by 0.
     */
    public void setCurrentValue(float currentValue) {
        if (minValue > currentValue || maxValue < currentValue) {
            Log.e(" CustomSeekBar ", "setCurrentValue() warm : " + "currentValue > maxValue or currentValue < minValue");
            this.currentValue = 0;
        } else {
            this.currentValue = currentValue;
            invalidate();
        }
    }

    public void setShowCurrentValueTextEnable(boolean showValueText) {
        showCurrentValueEnabled = showValueText;
        invalidate();
    }

    public void setShowValueLimitText(boolean show) {
        showValueLimit = show;
        invalidate();
    }

    /**
     * Returns the raw value, not the rounded one passed to the listener.
     */
    public double getCurrentValue() {
        return currentValue;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setTopColor(String colorStr) {
        topColor = Color.parseColor(colorStr);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bottomColor);
        canvas.drawRoundRect(trackRect, 6, 6, paint);

        double percent;
        // In the last branch currentValue is already above minValue, so abs changes nothing and
        // both formulas agree. For example, a range of 0 to 10 with value 2.5 gives percent 0.25.
        if (currentValue <= minValue) {
            percent = 0;
        } else if (currentValue >= maxValue) {
            percent = 1;
        } else if (minValue >= 0) {
            percent = (currentValue - minValue) / (maxValue - minValue);
        } else {
            percent = Math.abs(currentValue - minValue) / (maxValue - minValue);
        }
        // The progress edge is rebuilt from currentValue on each draw, so a value set from code
        // moves the thumb too.
        progressRect.right = (float) (trackRect.left + trackRect.width() * percent);

        paint.setColor(topColor);
        canvas.drawRoundRect(progressRect, 6, 6, paint);

        // The thumb is a thumbSize square centred on the progress edge and vertically on the
        // track; its corner radius rounds it fully.
        thumbRect.left = progressRect.right - thumbSize / 2;
        thumbRect.top = progressRect.top - (thumbSize - trackHeight) / 2;
        thumbRect.right = progressRect.right + thumbSize / 2;
        thumbRect.bottom = progressRect.bottom + (thumbSize - trackHeight) / 2;
        touchRect.left = thumbRect.left - touchSlop;
        touchRect.top = thumbRect.top - touchSlop;
        touchRect.right = thumbRect.right + touchSlop;
        touchRect.bottom = thumbRect.bottom + touchSlop;

        paint.setColor(controllerColor);
        canvas.drawRoundRect(thumbRect, thumbSize, thumbSize, paint);

        if (valueVisible && showCurrentValueEnabled) {
            String value = getRoundedValue() + "";
            paint.setColor(textColor);
            // The value text's size and baseline are both 26 % of the height, which puts it above
            // the track, centred on the thumb.
            paint.setTextSize(getHeight() * .26f);
            float width = paint.measureText(value);
            canvas.drawText(value, progressRect.right - width / 2, getHeight() * .26f, paint);
        }

        if (showValueLimit) {
            if (!hasLabels) {
                // Without custom labels the limits are shown as numbers, such as "0.0" and "1.0".
                minLabel = minValue + "";
                maxLabel = maxValue + "";
            }
            // The reset clears the style and colour set above, so antialiasing has to be set
            // again.
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(textColor);
            paint.setTextSize(getHeight() * .25f);
            float maxLabelWidth = paint.measureText(maxLabel);
            float minLabelWidth = paint.measureText(minLabel);
            // A label whose half-width reaches the margin is pinned to the view edge rather than
            // centred on the track end: min at x 0, max ending at the view width. With width 400,
            // the margin is 24 and the track runs 24 to 376. A 60-px max label is drawn from 340
            // to 400, while a 40-px one is centred at 376.
            if (minLabelWidth / 2 >= padding) {
                canvas.drawText(minLabel, trackRect.left - padding, getHeight() * .98f, paint);
            } else {
                canvas.drawText(minLabel, trackRect.left - minLabelWidth / 2, getHeight() * .98f, paint);
            }
            if (maxLabelWidth / 2 >= padding) {
                canvas.drawText(maxLabel, trackRect.right - (maxLabelWidth - padding), getHeight() * .98f, paint);
            } else {
                canvas.drawText(maxLabel, trackRect.right - maxLabelWidth / 2, getHeight() * .98f, paint);
            }

        }


    }

    /**
     * Rounds to one decimal place, or two when highPrecision is set: 0.456 gives 0.5 or 0.46.
     */
    private float getRoundedValue() {
        if (highPrecision) {
            return Math.round(currentValue * 100) * 1f / 100;
        }
        return Math.round(currentValue * 10) * 1f / 10;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Lays out from the new size: a 6 % margin each side, track height 6 % and thumb size 35 %
        // of the height, with the track centred vertically. Progress starts empty until onDraw
        // sets its edge.
        padding = (int) (w * .06f);
        trackWidth = w - 2 * padding;
        trackHeight = h * .06f;
        thumbSize = getHeight() * .35f;

        trackRect.left = padding;
        trackRect.top = (h - trackHeight) / 2f;
        trackRect.right = trackWidth + padding;
        trackRect.bottom = trackHeight + trackRect.top;

        progressRect.left = padding;
        progressRect.top = (h - trackHeight) / 2f;
        progressRect.right = trackRect.left;
        progressRect.bottom = trackRect.bottom;

        invalidate();
    }

    /**
     * Takes effect on the next rounded value; no redraw is requested.
     */
    public void setHighPrecision(boolean highPrecision) {
        this.highPrecision = highPrecision;
    }

    public interface ProgressListener {

        void onStart(float progress);

        void onStop(float progress);

        void onProgressChanged(float progress);

    }

}
