/*
 * Draws a dark rounded tile whose shape follows a width to height ratio, with a text label and an
 * optional icon centred on it. onMeasure turns the ratio into contentRectF and iconRectF, and for
 * ratios that are not wider than tall it also sets the icon and text sizes. onDraw places the text
 * box once, then moves the icon and text apart after both bitmaps are set. onDraw measures
 * content, so setRatioAndContent supplies the label it expects. setCheck switches the label colour
 * between red and white.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class RatioView extends View {

    private RectF contentRectF = new RectF();
    private RectF iconRectF = new RectF();
    /**
     * Stays null until the first draw after setRatioAndContent, then is kept so that later offsets
     * carry over between draws.
     */
    private RectF textRectF;
    /**
     * Default only; onMeasure replaces it with 20% of the width unless the ratio is wider than
     * tall.
     */
    private int iconWidth = 36;
    //宽高比
    private float widthRatio;
    private float heightRatio;
    private String content;
    private int textSize = 25;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap checkIcon, noCheckIcon;
    private boolean isCheck = false;
    private boolean isFirst = true;
    private boolean hasOffset = false;

    public RatioView(Context context) {
        super(context);
    }

    public RatioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isCheck() {
        return isCheck;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#FF1B1B1B"));
        canvas.drawRoundRect(contentRectF, 10, 10, paint);

        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        float textWidth = paint.measureText(content);
        // Using the font's bottom metric as the baseline offset puts the text's full glyph box
        // inside textRectF when drawn at its bottom edge.
        float baseline = (fontMetrics.bottom);
        if (isFirst || textRectF == null) {
            if (textRectF == null || textRectF.isEmpty()) {
                // Only the centre of this box is used for x; vertically it is one text height
                // centred on the content rectangle.
                textRectF = new RectF(contentRectF.left - textWidth / 2, contentRectF.centerY() - textHeight / 2, contentRectF.right + textWidth / 2, contentRectF.centerY() + textHeight / 2);
            }
            isFirst = false;
        }
        // When the tile is taller than wide, the icon moves up and the text moves down by half an
        // icon width, stacking them; when it is wider than tall, they move apart sideways.
        // hasOffset stops the shift from repeating on later draws.
        if (widthRatio < heightRatio) {
            if (checkIcon != null && noCheckIcon != null && !hasOffset) {
                iconRectF.offset(0, -iconWidth / 2);
                textRectF.offset(0, iconWidth / 2);
                hasOffset = true;
            }
        } else if (widthRatio > heightRatio) {
            if (checkIcon != null && noCheckIcon != null && !hasOffset) {
                // Example: text width 60 and icon box width 20 move the icon left by 10 + 20 = 30
                // and the text right by 30.
                iconRectF.offset(-iconWidth / 2 - (textWidth - iconRectF.width()) / 2, 0);
                textRectF.offset(iconWidth / 2 + (textWidth - iconRectF.width()) / 2, 0);
                hasOffset = true;
            }
        }

        if (isCheck) {
            paint.setColor(Color.RED);
        } else {
            paint.setColor(Color.WHITE);
        }
        canvas.drawText(content, textRectF.centerX() - textWidth / 2, textRectF.bottom - baseline, paint);

        if (noCheckIcon != null) {
            canvas.drawBitmap(noCheckIcon, iconRectF.left, iconRectF.top, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Wider than tall: the view is square and the content fills a bottom band of height width
        // * h / w; for example, width 300 and ratio 3:2 give a top of 100.
        if (widthRatio > heightRatio) {
            setMeasuredDimension(width, width);
            contentRectF.left = 0;
            contentRectF.top = width - width / widthRatio * heightRatio;
            contentRectF.right = width;
            contentRectF.bottom = width;
        } else if (widthRatio < heightRatio) {
            // Taller than wide: the view width shrinks to keep the ratio; for example, width 300
            // and ratio 1:2 give a width of 150 and a height of 300.
            float w = width / heightRatio * widthRatio;
            setMeasuredDimension((int) w, width);
            contentRectF.left = 0;
            contentRectF.top = 0;
            contentRectF.right = w;
            contentRectF.bottom = width;
            iconWidth = (int) (width * 0.2f);
            textSize = (int) (width * 1.0f / 6);
        } else {
            setMeasuredDimension(width, width);
            contentRectF.left = 0;
            contentRectF.top = 0;
            contentRectF.right = width;
            contentRectF.bottom = width;
            iconWidth = (int) (width * 0.2f);
            textSize = (int) (width * 1.0f / 6);
        }
        // The icon box is a square of iconWidth centred in the content rectangle.
        iconRectF.left = contentRectF.centerX() - iconWidth / 2;
        iconRectF.top = contentRectF.centerY() - iconWidth / 2;
        iconRectF.right = contentRectF.centerX() + iconWidth / 2;
        iconRectF.bottom = contentRectF.centerY() + iconWidth / 2;
    }

    /**
     * Scales the bitmap to exactly newWidth by newHeight with filtering, without keeping its
     * aspect ratio, and returns the new bitmap.
     */
    public Bitmap scaleImage(Bitmap bitmap, double newWidth, double newHeight) {
        float scaleWidth = 1;
        float scaleHeight = 1;
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        Matrix m = new Matrix();
        scaleWidth = (float) newWidth / width;
        scaleHeight = (float) newHeight / height;
        m.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, m, true);
    }

    public void setCheck(boolean isCheck) {
        // Clearing isFirst keeps the current text position instead of rebuilding it.
        isFirst = false;
        this.isCheck = isCheck;
        invalidate();
    }

    public void setIcon(Bitmap checkBitmap, Bitmap noCheckBitmap) {
        if (checkBitmap != null) {
            // Icons are scaled to the current iconWidth, so a call made before measuring uses the
            // default of 36.
            checkIcon = scaleImage(checkBitmap, iconWidth, iconWidth);
        }
        if (noCheckBitmap != null) {
            noCheckIcon = scaleImage(noCheckBitmap, iconWidth, iconWidth);
        }
        invalidate();
    }

    public void setRatioAndContent(float widthRatio, float heightRatio, String content) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.content = content;
        // Resetting these makes the next draw rebuild the text box and apply the icon and text
        // offsets again for the new ratio, after requestLayout has recomputed iconRectF.
        isFirst = true;
        hasOffset = false;
        textRectF = null;
        requestLayout();
    }
}
