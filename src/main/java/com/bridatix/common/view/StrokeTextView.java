/*
 * Draws outlined text by pairing this view with a second TextView whose paint strokes the same
 * text in black. Each measure copies the current text into it and measures it with the same specs,
 * and each layout gives it the same bounds. onDraw paints it first, so this view's filled text
 * sits over the inner half of the stroke.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 描边文字效果
 *
 */
public class StrokeTextView extends AppCompatTextView {

    /**
     * Not added to any parent here; it is driven only by the measure, layout and draw calls this
     * view makes.
     */
    private TextView strokeView = null;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        applyStrokeStyle();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        applyStrokeStyle();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeView = new TextView(context, attrs, defStyle);
        applyStrokeStyle();
    }

    /**
     * A 10px stroke straddles each glyph edge, so about 5px shows outside the fill. Gravity is
     * copied once at construction, so later setGravity calls do not reach the stroke view.
     */
    public void applyStrokeStyle() {
        TextPaint tp = strokeView.getPaint();
        tp.setStrokeWidth(10);
        // 描边
        tp.setStyle(Paint.Style.STROKE);
        // 描边颜色
        strokeView.setTextColor(Color.parseColor("#000000"));
        // 文字对齐方式
        strokeView.setGravity(this.getGravity());
    }


    /**
     * Copies the drawing cache into a new bitmap so the result outlives the cache; returns null
     * when the cache could not be built.
     */
    public Bitmap getCacheBitmapFromView() {
        setDrawingCacheEnabled(true);
        buildDrawingCache(true);
        final Bitmap drawingCache = getDrawingCache();
        Bitmap bitmap = null;
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final CharSequence strokeText = strokeView.getText();
        // Text set on this view reaches the stroke copy only here, on the next measure.
        if (strokeText == null || !strokeText.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }

        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    //设置strokeView描边颜色
    public void setStrokeColor(int color) {
        strokeView.setTextColor(color);
    }

}
