/*
 * Shows a horizontal strip of colour cells across the view's width on a translucent grey backdrop,
 * and marks the selected cell with a circle in its colour. onDraw works out the cell size and,
 * while collectRects is set, records each cell's rectangle. onTouchEvent hit-tests downs against
 * those rectangles, selects the cell and reports its index and colour. setColors and onSizeChanged
 * clear the rectangles so the next draw rebuilds them.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class ColorPickView extends View {

    private Paint paint;

    private int cellSize;

    private int[] colors;

    private ArrayList<Rect> cellRects;

    private ColorClickListener listener;

    private boolean collectRects = true;

    /**
     * Index of the selected cell, or -1 for none; onDraw uses it to index both cellRects and
     * colors.
     */
    private int checkedIndex;

    public ColorPickView(Context context) {
        super(context);
        init();
    }

    public ColorPickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        cellRects = new ArrayList<>();
        cellSize = 30;
        colors = new int[]{};
        checkedIndex = 0;
    }


    /**
     * Left and top margins of the strip in pixels; the right margin also equals offsetX.
     */
    int offsetX = 15;
    int offsetY = 15;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (colors.length == 0) return;
        // Cell size is recomputed on every draw from the width. With width 330 and 5 colours it is
        // (330 - 30) / 5 = 60; integer division leaves any remainder unused on the right.
        cellSize = (getWidth() - offsetX - offsetX) / colors.length;
        paint.setColor(Color.parseColor("#50CCCCCC"));
        // The backdrop reaches 5 px beyond the cells on each side; with the numbers above it spans
        // x 10 to 325 and y 10 to 80.
        canvas.drawRect(offsetX - 5, offsetY - 5, offsetX + colors.length * cellSize + 5, offsetY + cellSize + 5, paint);

        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(offsetX + i * cellSize, offsetY,
                    offsetX + (i + 1) * cellSize, offsetY + cellSize, paint);

            // Hit rects are built on the first draw that has colours, and again after setColors or
            // a size change; onTouchEvent reuses them. Before that draw, touches select nothing.
            if (collectRects) {
                Rect rect = new Rect(offsetX + i * cellSize, offsetY, offsetX + (i + 1) * cellSize, offsetY + cellSize);
                cellRects.add(rect);
            }
        }

        collectRects = false;


        if (checkedIndex != -1) {
            Rect rect = cellRects.get(checkedIndex);
            // The centre uses integer division of the int bounds before widening to float.
            float cx = (rect.left + rect.right) / 2;
            float cy = (rect.bottom + rect.top) / 2;
            paint.setColor(Color.parseColor("#50CCCCCC"));
            // The marker radius is half a cell plus 10, so for 60-px cells it is 40 and overlaps
            // the neighbouring cells.
            canvas.drawCircle(cx, cy, cellSize / 2 + 10, paint);
            paint.setColor(colors[checkedIndex]);
            canvas.drawCircle(cx, cy, cellSize / 2 + 10, paint);
        }

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cell positions depend on the width, so cached rects are dropped and rebuilt on the next
        // draw.
        cellRects.clear();
        collectRects = true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float downX = event.getX();
            float downY = event.getY();
            // Rect.contains includes the left and top edges but not the right and bottom, so
            // adjacent cells sharing an edge never both match.
            for (int i = 0; i < cellRects.size(); i++) {
                boolean contains = cellRects.get(i).contains((int) downX, (int) downY);
                if (contains) {
                    if (listener != null) {
                        listener.onColorClick(i, colors[i]);
                    }
                    checkedIndex = i;
                    invalidate();
                }
            }
        }

        // Only the down is handled here; what super returns decides whether the rest of the
        // gesture arrives.
        return super.onTouchEvent(event);
    }

    /**
     * Selects a cell by index and redraws without calling the listener.
     */
    public void setCheckColor(int colorIndex) {
        checkedIndex = colorIndex;
        invalidate();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        cellRects.clear();
        collectRects = true;
        // A selection past the new colours is dropped.
        if (checkedIndex >= colors.length) {
            checkedIndex = -1;
        }
        invalidate();
    }

    public void setOnClickColorListener(ColorClickListener listener) {
        this.listener = listener;
    }

    public interface ColorClickListener {

        public void onColorClick(int colorIndex, int color);

    }

}
