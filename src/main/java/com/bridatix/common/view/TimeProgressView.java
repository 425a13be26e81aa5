/*
 * Draws a horizontal time bar whose fill grows with progress, with white markers dropped at the
 * fill end and a callback when the maximum is reached. setProgress turns a microsecond time into
 * the absolute x of the fill end using maxTime and the track width. onDraw lays out the track
 * whenever it is empty, paints the track, fill and markers, then clamps the fill at the track end
 * and raises onMaxReached. progressX, markers, finished and notifyPending are shared by
 * setProgress, addMarker, undoLastMarker, reset and onDraw. reset empties the track so the next
 * draw lays it out again from the current size.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TimeProgressView extends View {

    private OnTimeProgressListener listener;

    public interface OnTimeProgressListener {

        /**
         * 已达到最大值
         */
        void onMaxReached();

        void onStart();
    }

    /**
     * trackRect is filled on the first onDraw after it is empty. progressRect shares its vertical
     * span, and its right edge follows progressX.
     */
    private RectF trackRect = new RectF();
    private RectF progressRect = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each marker is centered on the fill end at the time addMarker ran. They are kept in order of
     * addition so undoLastMarker can remove the newest.
     */
    private List<RectF> markers = new ArrayList<>();
    long maxTime = 0;
    float scale = 0;
    /**
     * Absolute x of the fill end. It starts at 20, equal to the left margin used in onDraw, so 20
     * means no progress.
     */
    float progressX = 20;
    long elapsedTime = 0;
    private int markerWidth = 20;
    private boolean finished = false;
    /**
     * True means onMaxReached is still pending. onDraw or setProgress clears it after notifying,
     * and onDraw sets it again once progress falls back below the end.
     */
    private boolean notifyPending = true;//待通知
    public TimeProgressView(Context context) {
        super(context);
    }

    public TimeProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The fill is drawn as translucent red up to progressX, then the markers are drawn over it in
     * white with square corners.
     */
    private void drawOverlay(Canvas canvas) {
        progressRect.right = progressX;
        paint.setColor(Color.RED);
        paint.setAlpha(125);
        canvas.drawRoundRect(progressRect, 8, 8, paint);

        if (markers.size() != 0) {
            for (int i = 0; i < markers.size(); i++) {
                paint.setColor(Color.WHITE);
                RectF mark = markers.get(i);
                canvas.drawRoundRect(mark, 0, 0, paint);
            }
        }
        // Only a 60-unit maxTime gets a 15s tick, at 15/60 of the track width from its left edge
        // (a 1000px track puts it 250px in). It is hidden once progress passes it.
        if (maxTime == 60) {

            float pointX = trackRect.left + 15f / maxTime * trackRect.width();
            if (pointX > progressX) {
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(pointX - 10, trackRect.top, pointX + 10, trackRect.bottom, 0, 0, paint);
                paint.setColor(Color.BLACK);
                paint.setTextSize(25f);
                // The label sits one font height (bottom minus top) below the track and is
                // centered on the tick by half its measured width.
                Paint.FontMetrics fm = paint.getFontMetrics();
                float fontHeight = fm.bottom - fm.top;
                canvas.drawText("15s", pointX - (paint.measureText("15s") / 2), trackRect.bottom + fontHeight, paint);
            }
        }
    }

    /**
     * Removing the newest marker rewinds the fill to the previous marker's center, or to the 20px
     * start when none remain. Once the fill is back below the track end, finished clears and the
     * max callback is armed again.
     */
    public void undoLastMarker() {
        if (markers.size() != 0) {
            markers.remove(markers.size() - 1);

            if (markers.size() == 0) {

                progressX = 20;
                elapsedTime = 0;
            } else {
                // markerWidth / 2 is integer division, so 10. A marker whose left is 290 puts the
                // fill back at 300.
                progressX = markers.get(markers.size() - 1).left + markerWidth / 2;
            }

            if (progressX < trackRect.right) {
                finished = false;
                notifyPending = true;

            }
        }

        invalidate();
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * invalidate comes first, so a redraw is requested even when a return below skips the add. No
     * marker is added at the same x as the last one, or when the fill is at or past the track end.
     */
    public void addMarker() {
        invalidate();
        if (markers.size() != 0 && markers.get(markers.size() - 1).centerX() == progressX) {
            return;
        }
        if (progressX >= trackRect.right) {
            return;
        }
        markers.add(new RectF(progressX - markerWidth / 2, progressRect.top, progressX + markerWidth / 2, progressRect.bottom));
    }

    /**
     * Both rects are emptied, so the next onDraw recomputes the layout. Progress, markers and both
     * flags go back to their starting values.
     */
    public void reset() {

        elapsedTime = 0;
        progressX = 20;

        trackRect.setEmpty();
        progressRect.setEmpty();

        markers.clear();
        finished = false;
        notifyPending = true;
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);
        int margin = 20;
        if (trackRect.isEmpty()) {

            trackRect.left = margin;
            // The track is 20px tall and centered vertically. With the height of 100 fixed by
            // onMeasure it spans 40 to 60.
            trackRect.top = getMeasuredHeight() / 2 - 10;
            trackRect.right = getWidth() - margin;
            trackRect.bottom = getMeasuredHeight() / 2 + 10;

            progressRect.top = trackRect.top;
            progressRect.left = trackRect.left;
            progressRect.bottom = trackRect.bottom;
            // The fill starts 1px wide at the track's left edge.
            progressRect.right = trackRect.left + 1;


            float progressW = getMeasuredWidth() - 2 * margin;
            scale = progressW * 1.0f / (maxTime * 1000L);
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // The track is drawn in white at alpha 36 before the overlay, so the fill and markers
        // paint on top of it.
        paint.setAlpha(36);

        canvas.drawRoundRect(trackRect, 8, 8, paint);

        drawOverlay(canvas);

        // Clamps the fill to the track end. The notifyPending flag limits onMaxReached to once per
        // arrival at the end.
        if (progressX >= trackRect.right) {

            finished = true;
            progressX = trackRect.right;

            if (listener != null && notifyPending) {
                listener.onMaxReached();
                notifyPending = false;
            }

        } else {
            finished = false;
            notifyPending = true;
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width takes the size from the spec; height is always 100, whatever the parent asks.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 100);
    }

    /**
     * setProgress compares maxTime * 1,000,000 with a microsecond time, so maxTime is in seconds
     * there.
     */
    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
        invalidate();
    }

    public void setOnTimeProgressListener(OnTimeProgressListener listener) {
        this.listener = listener;
    }

    /**
     * 设置进度，单位微妙
     */
    public void setProgress(long timeUs) {
        // Like onDraw, this calls onMaxReached once per arrival at the maximum.
        if (timeUs >= maxTime * 1000L * 1000L) {
            if (this.listener != null && notifyPending) {
                listener.onMaxReached();
                notifyPending = false;
            }
        }
        // Fraction of maxTime * 1e6 mapped onto the track, then shifted by the 20px margin. With
        // maxTime 60 and timeUs 30,000,000, the fill ends at half the width + 20.
        progressX = timeUs * 1.0f / (maxTime * 1000L * 1000L);
        progressX = progressX * trackRect.width();
        progressX += 20;
        // Setting the right edge here keeps the rect in step even before the next draw, which also
        // sets it in drawOverlay.
        progressRect.right = progressX;
        invalidate();
    }

}
