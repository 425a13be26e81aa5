/*
 * Draws a row of banner page indicators, one per page, with the current page as a wider rounded
 * bar and every other page as a circle. onMeasure sizes the view and sets the radii and circle
 * centre that onDraw reads, so drawing uses values from the last measure pass. Both methods stop
 * early when there are fewer than two pages.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.youth.banner.indicator.BaseIndicator;

public class MyIndicator extends BaseIndicator {
    private int normalRadius;
    private int selectedRadius;
    private int circleCenterY;
    private RectF selectedRect=new RectF();

    public MyIndicator(Context context) {
        this(context, null);
    }

    public MyIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public MyIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalRadius=config.getNormalWidth()/2;
        selectedRadius=config.getSelectedWidth()/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        // cx is the left edge of the next item; it grows by that item's width plus the spacing, so
        // the wider selected bar pushes later circles further right.
        float cx =0f;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(config.getCurrentPosition() == i ? config.getSelectedColor() : config.getNormalColor());
            int width=0;
            if (config.getCurrentPosition() == i) {
                width = config.getSelectedWidth();
                selectedRect.left=cx;
                selectedRect.top=0;
                selectedRect.right=cx+config.getSelectedWidth();
                // The bar is as tall as a circle's diameter, so it lines up with the circles.
                selectedRect.bottom=config.getNormalWidth();
                canvas.drawRoundRect(selectedRect,selectedRadius,selectedRadius, mPaint);
            } else {
                width = config.getNormalWidth();
                canvas.drawCircle(cx + normalRadius, circleCenterY, normalRadius, mPaint);
            }

            cx += width + config.getIndicatorSpace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }
        normalRadius = config.getNormalWidth() / 2;
        selectedRadius = 6;
        circleCenterY = Math.max(6, normalRadius);

        // Example: 4 pages, spacing 8, selected width 30 and normal width 10 give 3*8 + 30 + 3*10
        // = 84, which is the total advance in onDraw less the spacing after the last item.
        int width = (count - 1) * config.getIndicatorSpace() + config.getSelectedWidth() + (count - 1) * config.getNormalWidth();
        setMeasuredDimension(width, config.getNormalWidth());
    }
}
