/*
 * Renders a string into a new ARGB_8888 bitmap. The settings held in the fields (colors, size,
 * alpha, offsets, line spacing and width limits) are applied to two TextPaints: one fills the
 * glyphs and one outlines them. Each paint is wrapped in a centered StaticLayout over the same
 * text. renderTextBitmap reads every field at call time, so setters must run before it, and it
 * writes back width and bitmapHeight, which later calls and the getters then see. The outline is
 * drawn over the fill only when both a stroke color and a stroke width are set.
 */
package com.bridatix.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.IOException;

/**
 * 文本  文本边框
 */
public class TextBitmapRenderer {


    /**
     * Shorthands for the StaticLayout alignments; rendering itself uses only ALIGNMENT_CENTER.
     */
    public static final Layout.Alignment ALIGNMENT_CENTER = Layout.Alignment.ALIGN_CENTER;
    public static final Layout.Alignment ALIGNMENT_NORMAL = Layout.Alignment.ALIGN_NORMAL;
    public static final Layout.Alignment ALIGNMENT_OPPOSITE = Layout.Alignment.ALIGN_OPPOSITE;
    /**
     * 文本的RGB值
     */
    private int textColor = Color.WHITE;
    /**
     * 文本背景色
     */
    private int backgroundColor = Color.TRANSPARENT;

    /**
     * 文本边框颜色
     */
    private int strokeColor = Color.TRANSPARENT;

    /**
     * 文本边框宽度
     */
    private int strokeWidth = 0;
    /**
     * 文本阴影
     */
    private int shadowColor = 0;
    /**
     * 文本大小
     */
    private float textSize = 64;
    /**
     * 文本绘制宽度
     */
    private int width;
    /**
     * 文本绘制高度
     */
    private int bitmapHeight;
    /**
     * 文本最大宽度
     */
    private int maxWidth;

    /**
     * Holds the last string passed to renderTextBitmap or setText; rendering draws its argument,
     * not this field.
     */
    private String text;
    /**
     * 透明度
     */
    private int alpha = 255;
    /**
     * 绘制X偏移
     */
    private float offsetX = 0;
    /**
     * 绘制Y偏移
     */
    private float offsetY = 0;
    /**
     * 行距倍数
     */
    private float lineSpacingMultiplier = 1f;
    /**
     * 行距增加值
     */
    private float lineSpacingExtra = 0f;
    /**
     * Passed to both StaticLayouts as includepad; when true it adds the font's top and bottom
     * padding to the measured height.
     */
    private boolean includePad = false;

    private boolean visible = false;

    /**
     * Lists the asset directory at path and compares each entry with the trimmed file name; a
     * listing failure is printed and reported as not found.
     */
    private boolean assetExists(Context context, String path, String file) {
        AssetManager assetManager = context.getAssets();
        try {
            String[] files = assetManager.list(path);
            for (int i = 0; i < files.length; i++) {
                if (files[i].equals(file.trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIncludePad(boolean includePad) {
        this.includePad = includePad;
    }

    /**
     * 获取文本的Bitmap
     */
    public Bitmap renderTextBitmap(String text) {

        this.text = text;
        //绘制文本的画笔
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // FILL_AND_STROKE here uses the paint's default stroke width; the visible outline comes
        // from strokePaint.
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        //绘制阴影的情况
        textPaint.setShadowLayer(8, 5, 5, shadowColor);
        // setAlpha after setColor replaces the alpha channel of textColor, so alpha alone sets the
        // fill opacity.
        textPaint.setAlpha(alpha);

        TextPaint strokePaint = new TextPaint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setTextSize(textSize);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAlpha(alpha);


        // A zero width is replaced by an estimate of one textSize per character plus 20, capped by
        // maxWidth when that is non-zero. For example, "Hello" at size 64 gives 5 * 64 + 20 = 340,
        // or 300 with maxWidth 300. The result is stored, so later calls reuse it. text must be
        // non-null here, since its length is read.
        if (width == 0) {
            width = (int) (text.length() * textSize + 20);
            if(maxWidth!=0 && width > maxWidth){
                width = maxWidth;
            }
        }
        // The wrap width is width + 10 and the bitmap is width + 20 wide, which leaves 10 px to
        // the right of the layout.
        StaticLayout textLayout = new StaticLayout(text, textPaint, width + 10
                , ALIGNMENT_CENTER, lineSpacingMultiplier, lineSpacingExtra, includePad);

        // Uses the same text, width and spacing as the fill layout, so both break lines the same
        // way and the outline lines up with the fill.
        StaticLayout strokeLayout = new StaticLayout(text, strokePaint, width + 10
                , ALIGNMENT_CENTER, lineSpacingMultiplier, lineSpacingExtra, includePad);
        // The height is the laid-out text height but never less than textSize.
        bitmapHeight = (int) Math.max(textLayout.getHeight(), textSize);

        Bitmap textLabel = Bitmap.createBitmap(width + 20, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textLabel);
        // The translation moves only the layouts; drawColor and drawARGB still fill the whole
        // bitmap.
        canvas.translate(offsetX, offsetY);
        //上色
        if (backgroundColor == Color.TRANSPARENT) {
            canvas.drawColor(backgroundColor);
        } else {
            canvas.drawARGB(alpha, Color.red(backgroundColor),
                    Color.green(backgroundColor),
                    Color.blue(backgroundColor));
        }
        textLayout.draw(canvas);

        // The outline is drawn after the fill, so it sits on top of the glyph edges; it is skipped
        // when either the stroke color or the stroke width is zero.
        if (strokeColor!=0&&strokeWidth != 0) {
            canvas.drawColor(Color.TRANSPARENT);
            strokeLayout.draw(canvas);
        }
        return textLabel;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public String getText() {
        return text;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public int getAlpha() {
        return alpha;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getWidth() {
        return width;
    }

    public boolean isVisible() {
        return visible;
    }


    public boolean isIncludePad() {
        return includePad;
    }


    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * The next renderTextBitmap call overwrites this value when it recomputes the height.
     */
    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setText(String text){
        this.text = text;
    }
}
