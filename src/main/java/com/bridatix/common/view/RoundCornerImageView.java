/*
 * An image view that clips its picture to a rounded rectangle with separate corner radii and, when
 * checked, strokes a coloured border along the same outline. calculatePath builds the outline from
 * the width, height and radii stored by onLayout and setRadius. onDraw and dispatchDraw each
 * rebuild the outline before using it.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 描述: 圆角边框图片
 **/
public class RoundCornerImageView extends AppCompatImageView {

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isCheck = false;
    private int checkColor = Color.RED;
    private int checkBorderWidth = 10;
    private int rightBottomRadius;//右下角的圆角半径
    private int leftTopRadius;//左上角的圆角半径
    private int leftBottomRadius;//左下角的圆角半径
    private int rightTopRadius;//右上角的圆角半径
    private float width;
    private float height;
    private boolean radiusSet = false;
    Path path = new Path();

    public RoundCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Starts where the top-left curve ends and goes clockwise; each corner is a quadratic curve
     * whose control point is the corner itself, so a radius of 0 gives a square corner.
     */
    private void calculatePath() {
        path.reset();
        path.moveTo(leftTopRadius, 0);
        path.lineTo(width - rightTopRadius, 0);
        path.quadTo(width, 0, width, rightTopRadius);
        path.lineTo(width, height - rightBottomRadius);
        path.quadTo(width, height, width - rightBottomRadius, height);
        path.lineTo(leftBottomRadius, height);
        path.quadTo(0, height, 0, height - leftBottomRadius);
        path.lineTo(0, leftTopRadius);
        path.quadTo(0, 0, leftTopRadius, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing in dispatchDraw, after the image content, puts the border on top of the picture.
        if (isCheck) {
            calculatePath();
            paint.setColor(checkColor);
            paint.setStrokeWidth(checkBorderWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        calculatePath();
        // Clipping before super.onDraw keeps the image inside the rounded outline.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
        // Until setRadius is called, every layout sets all four radii to 10% of the width (for
        // example, 200 gives 20).
        if (!radiusSet) {
            leftTopRadius = (int) (width * 0.1f);
            rightTopRadius = (int) (width * 0.1f);
            rightBottomRadius = (int) (width * 0.1f);
            leftBottomRadius = (int) (width * 0.1f);
        }
    }

    public void setCheck(boolean check) {
        isCheck = check;
        invalidate();
    }

    public void setCheckBorderWidth(int checkBorderWidth) {
        // This does not call invalidate, so a new width appears on the next redraw.
        this.checkBorderWidth = checkBorderWidth;
    }

    public void setCheckColor(int checkColor) {
        this.checkColor = checkColor;
        invalidate();
    }

    /**
     * 会重新绘制，设置这四个角的圆角
     *
     * @param leftTopRadius     左上角圆角的半径
     * @param rightTopRadius    右上角的圆角半径
     * @param rightBottomRadius 右下角的圆角半径
     * @param leftBottomRadius  左下角的圆角半径
     */
    public void setRadius(int leftTopRadius, int rightTopRadius, int rightBottomRadius, int leftBottomRadius) {
        this.leftTopRadius = leftTopRadius;
        this.rightTopRadius = rightTopRadius;
        this.rightBottomRadius = rightBottomRadius;
        this.leftBottomRadius = leftBottomRadius;
        // radiusSet stops onLayout from overwriting these radii with its width-based default.
        radiusSet = true;
        invalidate();
    }
}
