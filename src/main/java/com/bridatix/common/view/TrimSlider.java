/*
 * Models a draggable trim range over a media clip and draws it onto a canvas supplied by the
 * caller; it is not a View itself. layout(w, h) sizes the track, handles, label band and a random
 * bar waveform from the host's size, then reapplies the current start and end times.
 * moveLeftHandle and moveRightHandle shift the selection edges by a pixel delta, clamped to the
 * track and a minimum width. They turn the accumulated offsets into fractions of the track and
 * millisecond times of clip.duration, and report those to the listener. draw paints the waveform
 * dim outside the selection and dark on white inside it, then the handles and time labels.
 */
package com.bridatix.common.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bridatix.common.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import selviria.ad.model.MediaEntity;

public class TrimSlider {

    /**
     * Holds one random bar height per waveSpacing step. layout rebuilds the list on every call, so
     * the waveform changes each time it runs.
     */
    private List<Integer> waveHeights = new ArrayList<>();
    private TrimListener listener;
    private RectF bounds = new RectF();
    private RectF selection = new RectF();
    private RectF leftHandle = new RectF();
    private RectF rightHandle = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These sizes are defaults until layout recomputes them from the host size.
     */
    private int waveSpacing = 10;
    private int handleWidth = 80;
    private int textOffset = 20;
    private int waveMinHeight = 16;
    private int strokeWidth = 2;
    /**
     * The smallest selection width, in pixels, the handles can leave between them.
     */
    private int minSelection = 20;
    private MediaEntity clip;
    /**
     * leftDelta is the pixels the left handle has moved right of bounds.left. rightDelta is the
     * signed move of the right handle from bounds.right, negative once it moves in.
     * notifyRangeChanged reads both.
     */
    private float leftDelta;
    private float rightDelta;
    private long endMs;
    private long startMs;

    /**
     * bounds is still empty when resetLayout runs here, so the rects it sets are only placeholders
     * until layout is called.
     */
    public TrimSlider(MediaEntity clip) {
        setClip(clip);
    }

    /**
     * Each handle sits just outside the selection and is handleWidth / 1.5 wide (80 gives about
     * 53.3px). Each is 2px taller than the selection at top and bottom.
     */
    private void resetLayout() {
        startLabel = "00:00";
        endLabel = TimeFormatUtil.formatMillis(clip.duration);
        startMs = 0L;
        endMs = clip.duration;
        leftDelta = 0;
        rightDelta = 0;

        selection.left = bounds.left;
        selection.top = bounds.top;
        selection.right = bounds.right;
        selection.bottom = bounds.bottom;

        leftHandle.left = selection.left - handleWidth / 1.5f;
        leftHandle.top = selection.top - 2;
        leftHandle.right = selection.left;
        leftHandle.bottom = selection.bottom + 2;

        rightHandle.left = selection.right;
        rightHandle.top = selection.top - 2;
        rightHandle.right = selection.right + handleWidth / 1.5f;
        rightHandle.bottom = selection.bottom + 2;
    }

    public void notifyRangeChanged() {
        if (listener != null) {
            // Fractions of the bounds width. With width 800, leftDelta 200 gives start 0.25, and
            // rightDelta -80 gives end 1 - 0.1 = 0.9. A start below 0.001 snaps to 0.
            float startFraction = leftDelta / bounds.width();

            if (startFraction < 0 || startFraction < 0.001) {
                startFraction = 0;
            }
            float endFraction = 1.0f - Math.abs(rightDelta / bounds.width());
            if (endFraction > 1) {
                endFraction = 1;
            }
            listener.onRangeChanged(startFraction, endFraction);
        }
    }

    /**
     * The early returns ignore moves that change nothing: a zero dx, pushing left at the track
     * edge, or pushing right at minimum width. The clamps then trim dx. For example, with left at
     * 100, bounds.left at 80 and dx of -50, dx becomes -20. With a width of 40 and dx of 30, dx
     * becomes 20, leaving exactly minSelection.
     */
    public void moveLeftHandle(float dx) {
        if (dx == 0) return;
        if (selection.isEmpty()) return;
        if (selection.left == bounds.left && dx <= 0) return;
        if (selection.width() == minSelection && dx >= 0) return;

        if (selection.left + dx < bounds.left) {
            dx = bounds.left - selection.left;
        }
        if (selection.width() - dx < minSelection) {
            dx = selection.right - minSelection - selection.left;
        }
        if (!selection.isEmpty()) {
            selection.left += dx;
            leftHandle.offset(dx, 0);
            leftDelta += dx;
        }
        float startFraction = leftDelta / bounds.width();
        if (startFraction < 0 || startFraction < 0.001) {
            startFraction = 0;
        }
        // The fraction of duration is truncated to whole milliseconds. A duration of 10000 with
        // fraction 0.25 gives 2500.
        startMs = (long) (clip.duration * startFraction);
        startLabel = TimeFormatUtil.formatMillis(startMs);
        if (listener != null) {
            listener.onLeftHandleMoved(startFraction);
        }
    }

    /**
     * Mirrors moveLeftHandle: the right edge stops at bounds.right and keeps minSelection of
     * width. With a width of 30 and dx of -25, dx becomes -10.
     */
    public void moveRightHandle(float dx) {
        if (dx == 0) return;
        if (selection.right == bounds.right && dx >= 0) return;
        if (selection.right - minSelection == selection.left && dx <= 0) return;

        if (selection.right + dx > bounds.right) {
            dx = bounds.right - selection.right;
        }
        if (selection.width() + dx < minSelection) {
            dx = selection.left + minSelection - selection.right;
        }
        if (!selection.isEmpty()) {
            selection.right += dx;
            rightHandle.offset(dx, 0);
            rightDelta += dx;
        }
        // rightDelta is how far the right handle has moved from the right edge (negative, as it
        // only moves left); abs() gives that distance.
        float endFraction = 1.0f - Math.abs(rightDelta / bounds.width());
        if (endFraction > 1) {
            endFraction = 1;
        }
        endMs = (long) (clip.duration * endFraction);
        endLabel = TimeFormatUtil.formatMillis(endMs);
        if (listener != null) {
            listener.onRightHandleMoved(endFraction);
        }
    }

    /**
     * Placeholder text; resetLayout, run from the constructor, replaces both labels before any
     * draw.
     */
    private String startLabel = "11";
    private String endLabel = "22";
    Rect leftLabelBounds = new Rect();
    Rect rightLabelBounds = new Rect();

    /**
     * The text size is half of textOffset. Each label is centered on its handle and placed in the
     * band above bounds.top, which equals textOffset. Math.abs keeps the x and the baseline
     * non-negative.
     */
    public void drawLabels(Canvas canvas) {
        paint.reset();
        paint.setTextSize(textOffset / 2);

        paint.getTextBounds(startLabel, 0, startLabel.length(), leftLabelBounds);
        paint.getTextBounds(endLabel, 0, endLabel.length(), rightLabelBounds);

        leftLabelBounds.offset((int) (leftHandle.centerX() - leftLabelBounds.centerX()), textOffset - leftLabelBounds.height());
        rightLabelBounds.offset((int) (rightHandle.centerX() - rightLabelBounds.centerX()), textOffset - rightLabelBounds.height());

        paint.setColor(Color.WHITE);
        canvas.drawText(startLabel, Math.abs(leftLabelBounds.left), Math.abs(leftLabelBounds.bottom), paint);
        canvas.drawText(endLabel, Math.abs(rightLabelBounds.left), Math.abs(rightLabelBounds.bottom), paint);

        paint.setStyle(Paint.Style.FILL);
    }

    public long getEndTime() {
        return endMs;
    }

    public long getStartTime() {
        return startMs;
    }

    /**
     * For example, w 1350 and h 200 give waveSpacing 13, handleWidth 100, textOffset 80 and
     * waveMinHeight 20, with bounds spanning 100 to 1250 and 80 to 180. The loop then adds 87
     * bars, each 20 to 39px high. nextInt rejects a bound that is not positive, so a very small h
     * makes it throw.
     */
    public void layout(int w, int h) {
        if (waveHeights != null) waveHeights.clear();
        waveSpacing = (w / 100);
        handleWidth = (int) (w / 13.5f);
        textOffset = (int) (h / 2.5f);
        waveMinHeight = h / 10;
        bounds.left = handleWidth;
        bounds.top = textOffset;
        bounds.right = w - handleWidth;
        bounds.bottom = h - waveMinHeight;
        for (int i = 0; i < (bounds.width() - waveSpacing * 2) / waveSpacing; i++) {
            Random random = new Random();
            waveHeights.add(random.nextInt((int) (bounds.height() / 2 - waveMinHeight * 1.5f)) + waveMinHeight);
        }
        // Selection and handles are reset to the full range, then moved to the start/end times
        // (a range set before layout, or the handles' last drag), which also sets the deltas.
        selection.left = bounds.left;
        selection.top = bounds.top;
        selection.right = bounds.right;
        selection.bottom = bounds.bottom;
        leftHandle.left = selection.left - handleWidth / 1.5f;
        leftHandle.top = selection.top - 2;
        leftHandle.right = selection.left;
        leftHandle.bottom = selection.bottom + 2;
        rightHandle.left = selection.right;
        rightHandle.top = selection.top - 2;
        rightHandle.right = selection.right + handleWidth / 1.5f;
        rightHandle.bottom = selection.bottom + 2;
        // Skipped for a zero duration, which setRange divides by.
        if (clip.duration > 0) {
            setRange(startMs, endMs);
        }
    }

    /**
     * 设置左标
     */
    public void setStartLabel(String label) {
        startLabel = label;
    }

    /**
     * A new clip resets the slider to its full duration.
     */
    public void setClip(MediaEntity clip) {
        this.clip = clip;
        resetLayout();
        if (clip.reversed) {
            setRange(clip.speed, clip.volume);
        }
    }

    public void setListener(TrimListener trimListener) {
        listener = trimListener;
    }

    /**
     * Milliseconds become pixel offsets from the track edges. With a width of 800 and a duration
     * of 10000, start 2500 and end 9000 give x1 200 and x2 80, so leftDelta is 200 and rightDelta
     * is -80. The offsets are added to the current positions, so the selection and handles must be
     * at the full range first, as layout and resetLayout leave them.
     */
    public void setRange(float startMs, float endMs) {
        this.startMs = (long) startMs;
        this.endMs = (long) endMs;

        long duration = clip.duration;
        float x1 = bounds.width() * (startMs * 1.0f / duration);
        float x2 = bounds.width() * ((duration - endMs) * 1.0f / duration);

        startLabel = TimeFormatUtil.formatMillis(this.startMs);
        endLabel = TimeFormatUtil.formatMillis(this.endMs);

        leftHandle.offset(x1, 0);
        selection.left += x1;

        rightHandle.offset(-x2, 0);
        selection.right -= x2;

        leftDelta = x1;
        rightDelta = -x2;
    }

    /**
     * 设置右表
     */
    public void setEndLabel(String label) {
        endLabel = label;
    }

    /**
     * The first pass draws gray bars outside the selection over a translucent background. The
     * second pass clips to the selection, fills it white and draws the bars inside in black. save
     * and restore bound the clip, so the handles and labels are not clipped.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        paint.reset();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#99000000"));
        canvas.drawRoundRect(bounds, 5, 5, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#969696"));
        // Bars start one spacing right of bounds.left, which equals handleWidth after layout.
        int x = handleWidth + waveSpacing;
        for (int j = 0; j < waveHeights.size(); j++) {
            if (x < selection.left || x > selection.right - strokeWidth) {

                canvas.drawLine(x, bounds.centerY(), x, bounds.centerY() - waveHeights.get(j), paint);
                canvas.drawLine(x, bounds.centerY(), x, bounds.centerY() + waveHeights.get(j), paint);
            }
            x += waveSpacing;
        }
        canvas.restore();
        canvas.save();
        canvas.clipRect(selection);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ffffff"));
        canvas.drawRoundRect(selection, 5, 5, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#000000"));
        x = handleWidth + waveSpacing;
        for (int j = 0; j < waveHeights.size(); j++) {
            if (x > (selection.left - strokeWidth) && x < selection.right) {

                canvas.drawLine(x, bounds.centerY(), x, bounds.centerY() - waveHeights.get(j), paint);
                canvas.drawLine(x, bounds.centerY(), x, bounds.centerY() + waveHeights.get(j), paint);
            }
            x += waveSpacing;
        }
        canvas.restore();

        paint.setColor(Color.parseColor("#FF0000"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(leftHandle, 5, 5, paint);
        canvas.drawRoundRect(rightHandle, 5, 5, paint);
        // The handle rects reach 2px beyond the selection, so these red lines run along the
        // selection's top and bottom edges between the handles.
        canvas.drawLine(leftHandle.right, leftHandle.top + 2, rightHandle.left, rightHandle.top + 2, paint);
        canvas.drawLine(leftHandle.right, leftHandle.bottom - 2, rightHandle.left, rightHandle.bottom - 2, paint);

        drawLabels(canvas);
    }

    /**
     * 点是否在左滑块上
     */
    public boolean containsLeftHandle(float x, float y) {
        // An empty handle rect counts as no hit.
        if (!leftHandle.isEmpty()) return leftHandle.contains(x, y);
        return false;
    }

    /**
     * 点是否在右滑块上
     */
    public boolean containsRightHandle(float x, float y) {
        if (!rightHandle.isEmpty()) return rightHandle.contains(x, y);
        return false;
    }

    public interface TrimListener {
        void onLeftHandleMoved(float percent);

        void onRightHandleMoved(float percent);

        void onRangeChanged(float startPercent, float endPercent);
    }
}
