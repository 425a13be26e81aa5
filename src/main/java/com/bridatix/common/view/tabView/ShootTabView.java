/*
 * Draws a horizontal strip of text tabs that the user drags sideways and taps, with a round dot
 * under the center marking the selected position. Titles gathered by addTitle are measured into
 * TabItems and handed to a TabScroller on the first onDraw, once the view size is known; from then
 * on the scroller owns the item positions. Touch events shift every item while dragging, and on
 * release either center a tapped tab or snap the closest one to the center, the scroller reporting
 * selection changes to the listener.
 */
package com.bridatix.common.view.tabView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ShootTabView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TabScroller scroller;
    private List<String> titles = new ArrayList<>();
    private int strokeSize = 20;
    private int textSize = 0;
    private TabScroller.OnTabSelectListener selectListener;

    public ShootTabView(Context context) {
        super(context);
    }

    public ShootTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShootTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Touch state for one gesture, reset on up and cancel.
     */
    float downX;
    float downY;
    float lastX;
    float lastY;
    float deltaX;
    int pressedIndex;
    long pressTime;

    /**
     * Every tab gets the same height, fontMetrics bottom minus top, and a width from measureText;
     * baseline stores the descent so drawItems can set the text inside the rectangle.
     */
    private void addTabItem(String title) {
        // 计算文字需要的宽度和高度
        paint.setColor(Color.WHITE);   //设置颜色
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int height = (int) (fontMetrics.bottom - fontMetrics.top);
        int width = (int) (paint.measureText(title));
        RectF bounds = new RectF(0, 0, width, height);
        TabItem item = new TabItem();
        item.bounds = bounds;
        item.title = title;
        item.baseline = fontMetrics.bottom;
        scroller.appendItem(item);
    }

    /**
     * Titles are read only when the scroller is built on the first draw, so one added after that
     * is not shown.
     */
    public void addTitle(String title) {
        titles.add(title);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scroller == null) {
            // Items are centered horizontally and raised by strokeSize above mid-height, leaving
            // room for the dot below.
            scroller = new TabScroller(getWidth() / 2, getHeight() / 2 - strokeSize, this);
            for (int i = 0; i < titles.size(); i++) {
                addTabItem(titles.get(i));
            }
            scroller.setOnSelectListener(selectListener);
        }
        paint.setColor(Color.WHITE);   //设置颜色
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        // 绘制文字
        scroller.drawItems(canvas, paint);

        // With a round cap, drawPoint paints a filled circle strokeSize wide.
        paint.setStrokeWidth(strokeSize);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // 绘制文字选中指示
        canvas.drawPoint(getWidth() / 2, getHeight() - strokeSize, paint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        textSize = (int) (getMeasuredHeight() * .41f);
        strokeSize = (int) (textSize * .41f);
    }

    /**
     * Stays true while the gesture can still be a tap; a press outside every tab or a move of more
     * than 20 px in x or y clears it.
     */
    boolean clickCandidate = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastX = event.getX();
                lastY = event.getY();
                // scroller exists only after the first onDraw, so a touch before that throws.
                pressedIndex = scroller.indexAt(lastX, lastY);
                if (pressedIndex == -1) {
                    clickCandidate = false;
                }
                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_CANCEL:
                pressedIndex = -1;
                pressTime = 0;
                deltaX = 0;
                clickCandidate = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (clickCandidate) {
                    if (Math.abs(downX - event.getX()) > 20 ||
                            Math.abs(downY - event.getY()) > 20) {
                        clickCandidate = false;
                    }
                }
                // Every move shifts all tabs by the x change since the last event, whether or not
                // the gesture is still a tap candidate.
                deltaX = event.getX() - lastX;
                scroller.shiftAll(deltaX);
                invalidate();
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // 按下不超过 200 毫秒且未移动时视为点击
                if (System.currentTimeMillis() - pressTime < 200
                        && clickCandidate) {
                    // A tap centers the tab only if the finger lifts over the same tab it pressed;
                    // lifting over another tab or a gap snaps instead.
                    if (pressedIndex == scroller.indexAt(event.getX(), event.getY())) {
                        scroller.scrollToIndex(pressedIndex);
                    } else {
                        scroller.snapToNearest();
                    }
                } else {
                    scroller.snapToNearest();
                }
                invalidate();
                pressedIndex = -1;
                pressTime = 0;
                deltaX = 0;
                clickCandidate = true;
                break;

            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps later move and up events coming to
        // this view.
        return true;
    }

    /**
     * Kept for the scroller built on the first draw and forwarded at once if it already exists, so
     * this works before or after layout.
     */
    public void setOnSelectChangeListener(TabScroller.OnTabSelectListener selectListener) {
        this.selectListener = selectListener;
        if (scroller != null) {
            scroller.setOnSelectListener(selectListener);
        }
    }
}
