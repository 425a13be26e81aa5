/*
 * Keeps the text, colors, shadow, rotation and screen rectangle of one text sticker and paints it
 * in two passes: an outline pass with FILL_AND_STROKE and the shadow, then a shadow-free fill pass
 * on top. updateBounds measures the text at textSize into bounds at the origin, and callers then
 * move it into place; moveBy, setCenter, scaleBy and draw work on that rectangle. draw paints onto
 * a view canvas with rotation and a white frame, while renderBitmap and renderBitmapAsync wrap the
 * text into a centered StaticLayout inside a new bitmap. exportStyle and applyStyle copy the state
 * to and from a TextOverlayStyle.
 */
package com.bridatix.common.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import selviria.ad.model.TextOverlayStyle;

/**
 * Holds the text and style of one movable text sticker. draw draws it live on a canvas, and the
 * render methods draw it into a bitmap the size of bounds.
 */
public class TextSticker {
    /**
     * Placeholder used whenever text is null or empty at render time, and restored by reset.
     */
    private static final String DEFAULT_TEXT = "输入文字";

    /**
     * Last bitmap made by a render method; the async path recycles it before replacing it.
     */
    private Bitmap bitmap;
    /**
     * Point that reset, setCenter and applyStyle (when the style has no bounds) center bounds on;
     * moveBy and scaleBy move bounds without updating it, so after a drag getCenterX can differ
     * from bounds.centerX().
     */
    private float centerX;
    private float centerY;

    // 画笔
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = DEFAULT_TEXT;
    /**
     * 0 means no background; any other value, opaque black included, is painted, with its own
     * alpha replaced by the alpha field.
     */
    private int backgroundColor = 0;
    private int fillColor = Color.WHITE;
    private int strokeColor = Color.WHITE;
    private int shadowColor = Color.TRANSPARENT;
    /**
     * Width of the white frame draw puts around bounds; the render methods do not draw it.
     */
    private float borderWidth = 5;
    private float textSize = 100;
    /**
     * strokeWidth goes to the fill pass and outlineWidth to the outline pass, where
     * FILL_AND_STROKE widens each glyph by that stroke so the outline shows around the fill.
     */
    private float strokeWidth = 5;
    private float outlineWidth = 5;
    /**
     * Range 0 to 255, applied to the background, the outline and the fill alike.
     */
    private int alpha = 0xFF;
    private float shadowRadius = 8;
    private float shadowDx = 5;
    private float shadowDy = 5;
    /**
     * A 100 by 100 square centered on the bottom-right corner of bounds, recomputed on each draw
     * in unrotated coordinates.
     */
    private RectF handleRect = new RectF();
    private Rect textBounds = new Rect();
    private float rotation = 0;
    /**
     * Screen rectangle of the sticker; its width and height come from updateBounds, its position
     * from the caller.
     */
    private RectF bounds;
    private float skewX;
    private float skewY;
    /**
     * Used only by the StaticLayouts of the render methods; draw paints one unwrapped line.
     */
    private float lineSpacingMultiplier = 1.f;
    private float lineSpacingExtra = .0f;
    private float minWidth;
    private float minHeight;
    private float maxWidth;
    private float maxHeight;

    public TextSticker() {

    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * Draws on the calling thread into a bitmap of bounds at its last measurement, so a
     * setTextSize without a remeasure keeps the old size; bounds is measured here only if it was
     * never set.
     */
    public Bitmap renderBitmap() {
        if (text == null || text.isEmpty()) {
            text = DEFAULT_TEXT;
        }
        if (bounds == null) {
            updateBounds();
        }
        // Outline pass: FILL_AND_STROKE with outlineWidth thickens the glyphs, and the shadow
        // belongs to this pass only.
        TextPaint outlinePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outlinePaint.setTextSize(textSize);
        outlinePaint.setColor(strokeColor);
        outlinePaint.setStrokeWidth(outlineWidth);

        outlinePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        outlinePaint.setAlpha(alpha);

        // Wraps the text at the bitmap width and centers each line; a single line measured by
        // updateBounds fills that width.
        StaticLayout outlineLayout = new StaticLayout(text, outlinePaint,
                (int) bounds.width(),
                Layout.Alignment.ALIGN_CENTER, lineSpacingMultiplier, lineSpacingExtra, true);
        // textPaint is shared with draw, so its shadow is cleared to keep the fill pass
        // shadow-free.
        textPaint.setShadowLayer(0, 0, 0, 0);

        bitmap = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // drawARGB takes RGB from backgroundColor and alpha from the alpha field, e.g. 0x80FF0000
        // with alpha 255 paints opaque red.
        if (backgroundColor != 0) {
            canvas.drawARGB(alpha, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
        }
        // 绘制描边
        outlineLayout.draw(canvas);

        // The fill pass uses the same layout settings over the outline, so the outline shows only
        // where its stroke reaches past the fill.
        textPaint.setTextSize(textSize);
        textPaint.setColor(fillColor);   //设置颜色
        textPaint.setAlpha(alpha);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(strokeWidth);
        StaticLayout textLayout = new StaticLayout(text, textPaint,
                (int) bounds.width(),
                Layout.Alignment.ALIGN_CENTER,
                lineSpacingMultiplier,
                lineSpacingExtra,
                true);
        textLayout.draw(canvas);

        return bitmap;
    }

    /**
     * synchronized covers only the text check and the submission; the task runs later on a worker
     * thread of AsyncTask.SERIAL_EXECUTOR, one task at a time in submission order, reads the
     * fields as they are then, and calls the listener on that worker thread.
     */
    public synchronized void renderBitmapAsync(BitmapListener listener) {
        if (text == null || text.isEmpty()) {
            text = DEFAULT_TEXT;
        }
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Bounds are always re-measured here, so the size follows the current text and
                // textSize; the sticker keeps its place.
                float left = bounds == null ? 0 : bounds.left;
                float top = bounds == null ? 0 : bounds.top;
                updateBounds();
                bounds.offsetTo(left, top);
                TextPaint outlinePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                outlinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                outlinePaint.setTextSize(textSize);
                outlinePaint.setColor(strokeColor);
                outlinePaint.setStrokeWidth(outlineWidth);

                outlinePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                outlinePaint.setAlpha(alpha);

                StaticLayout outlineLayout = new StaticLayout(text, outlinePaint,
                        (int) bounds.width(),
                        Layout.Alignment.ALIGN_CENTER,
                        lineSpacingMultiplier,
                        lineSpacingExtra,
                        true);
                textPaint.setShadowLayer(0, 0, 0, 0);

                // Recycling the old bitmap means any bitmap handed out earlier by renderBitmap or
                // a listener call can no longer be drawn.
                if (null != bitmap) {
                    bitmap.recycle();
                }
                // A zero-size measurement is measured again, which puts bounds back at the origin.
                if (bounds.isEmpty()) {
                    updateBounds();
                }
                bitmap = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                if (backgroundColor != 0) {
                    canvas.drawARGB(alpha, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor));
                }
                // 绘制描边
                outlineLayout.draw(canvas);

                textPaint.setTextSize(textSize);
                textPaint.setColor(fillColor);   //设置颜色
                textPaint.setAlpha(alpha);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setStrokeWidth(strokeWidth);
                StaticLayout textLayout = new StaticLayout(text, textPaint,
                        (int) bounds.width(),
                        Layout.Alignment.ALIGN_CENTER,
                        lineSpacingMultiplier,
                        lineSpacingExtra,
                        true);
                textLayout.draw(canvas);
                // Without a listener the result is only kept in the bitmap field; with one,
                // exactly one of the two callbacks runs.
                if (listener != null) {
                    if (null == bitmap || 0 == bitmap.getByteCount() || bitmap.isRecycled()) {
                        listener.onError();
                    } else {
                        listener.onBitmapReady(bitmap);
                    }
                }
            }
        });
    }

    public int getFillColor() {
        return fillColor;
    }

    /**
     * Each field goes into the TextOverlayStyle setter of its name, the skew into setScaleX/Y.
     * applyStyle reads them back through the matching getters.
     */
    public TextOverlayStyle exportStyle() {
        TextOverlayStyle overlayStyle = new TextOverlayStyle();
        overlayStyle.setText(text);
        overlayStyle.setBounds(bounds);
        overlayStyle.setRotation(rotation);
        // Skew is stored only when both axes are nonzero, so a skew on one axis alone is not
        // exported.
        if (skewX != 0 && skewY != 0) {
            overlayStyle.setScaleX(skewX);
            overlayStyle.setScaleY(skewY);
        }
        overlayStyle.setBackgroundColor(backgroundColor);
        overlayStyle.setStrokeColor(strokeColor);
        overlayStyle.setOutlineWidth(outlineWidth);
        overlayStyle.setStrokeWidth(strokeWidth);
        overlayStyle.setShadowColor(shadowColor);
        overlayStyle.setShadowDx(shadowDx);
        overlayStyle.setShadowDy(shadowDy);
        overlayStyle.setShadowRadius(shadowRadius);
        overlayStyle.setAlpha(alpha);
        overlayStyle.setFillColor(fillColor);
        overlayStyle.setTextSize(textSize);
        overlayStyle.setBorderWidth(borderWidth);
        return overlayStyle;
    }

    public RectF getBounds() {
        return bounds;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getRotation() {
        return rotation;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public RectF getHandleRect() {
        return handleRect;
    }

    /**
     * applyStyle runs before centerX and centerY are set, so a style with no bounds centers this
     * sticker on (0, 0).
     */
    public TextSticker(TextOverlayStyle overlayStyle) {
        applyStyle(overlayStyle);
    }

    public TextSticker(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * A null style leaves everything unchanged. Otherwise the style fields are overwritten, bounds
     * is remeasured from text and textSize, and then placed at the style's left and top, or
     * centered on centerX and centerY with the new rectangle written back into the style; e.g.
     * style bounds starting at (40, 60) keep that corner even if textSize changed the size.
     */
    public void applyStyle(TextOverlayStyle overlayStyle) {
        if (null == overlayStyle) {
            return;
        }
        text = overlayStyle.getText();
        rotation = overlayStyle.getRotation();
        backgroundColor = overlayStyle.getBackgroundColor();
        strokeColor = overlayStyle.getStrokeColor();
        outlineWidth = overlayStyle.getOutlineWidth();
        strokeWidth = overlayStyle.getStrokeWidth();
        shadowColor = overlayStyle.getShadowColor();
        shadowDx = overlayStyle.getShadowDx();
        shadowDy = overlayStyle.getShadowDy();
        shadowRadius = overlayStyle.getShadowRadius();
        alpha = overlayStyle.getAlpha();
        fillColor = overlayStyle.getFillColor();
        textSize = overlayStyle.getTextSize();
        borderWidth = overlayStyle.getBorderWidth();
        // text must be non-null here since updateBounds calls text.length(); the measurement also
        // resets the position to the origin, which the branch below replaces.
        updateBounds();
        if (overlayStyle.getBounds() == null) {
            bounds.offsetTo(centerX - bounds.width() / 2, centerY - bounds.height() / 2);
            overlayStyle.setBounds(bounds);
        } else {
            bounds.offsetTo(overlayStyle.getBounds().left, overlayStyle.getBounds().top);
        }
    }

    /**
     * bounds is null until updateBounds, setText, applyStyle or reset has run. moveBy, setCenter,
     * scaleBy and draw all need it set.
     */
    public void moveBy(int x, int y) {
        bounds.offset(x, y);
    }

    /**
     * Width is measureText of the whole string and height is fontMetrics bottom minus top, which
     * depends on textSize and not on which glyphs the text holds; both are cut to whole pixels.
     * The result always starts at (0, 0), so callers that must keep a position save left and top
     * first and offset back, as scaleBy and renderBitmapAsync do.
     */
    public void updateBounds() {
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int height = (int) (fontMetrics.bottom - fontMetrics.top);
        int width = (int) (textPaint.measureText(text));
        if (null == bounds) {
            bounds = new RectF();
        } else {
            bounds.setEmpty();
        }
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = height;
    }

    /**
     * Only text and rotation go back to defaults; colors, sizes and shadow keep their values. The
     * placeholder is measured as in updateBounds and a new bounds is centered on centerX and
     * centerY.
     */
    public void reset() {
        text = DEFAULT_TEXT;
        rotation = 0;
        textPaint.setColor(Color.RED);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int height = (int) (fontMetrics.bottom - fontMetrics.top);
        int width = (int) (textPaint.measureText(text));
        bounds = new RectF(0, 0, width, height);
        bounds.offsetTo(centerX - bounds.width() / 2, centerY - bounds.height() / 2);
    }

    /**
     * Adds degrees to the stored angle; draw rotates about the bounds center, while the render
     * methods draw unrotated.
     */
    public void rotateBy(float rotation) {
        this.rotation += rotation;
    }

    /**
     * 控制缩放
     */
    public void scaleBy(float factor) {
        // A factor of 0 or less is ignored. Text size, outline width and the shadow radius and
        // offsets scale; strokeWidth and borderWidth do not.
        if (factor <= 0) return;

        textSize = textSize * factor;
        if (outlineWidth != 0) {
            outlineWidth = outlineWidth * factor;
        }
        if (shadowRadius != 0) {
            shadowRadius = shadowRadius * factor;
        }
        if (shadowDx != 0) {
            shadowDx = shadowDx * factor;
        }
        if (shadowDy != 0) {
            shadowDy = shadowDy * factor;
        }
        // The rectangle is remeasured at the new size and shifted by half the size change so its
        // center stays put: 200x100 at (10, 20) scaled by 1.5 gives about 300x150, delta (-50,
        // -25), new corner (-40, -5), center still (110, 70).
        float fromWidth = bounds.width();
        float fromHeight = bounds.height();
        float left = bounds.left;
        float top = bounds.top;
        updateBounds();
        float deltaX = (fromWidth - bounds.width()) / 2;
        float deltaY = (fromHeight - bounds.height()) / 2;
        bounds.offsetTo(left + deltaX, top + deltaY);
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setOutlineWidth(float width) {
        outlineWidth = width;
    }

    /**
     * Moves bounds so its center lands on (x, y) without changing its size; bounds must already
     * exist.
     */
    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
        bounds.offsetTo(centerX - bounds.width() / 2, centerY - bounds.height() / 2);
    }

    /**
     * Remeasures at once, which moves bounds back to the origin, so a sticker already placed must
     * be repositioned afterwards to stay where it was.
     */
    public void setText(String text) {
        this.text = text;
        updateBounds();
    }

    /**
     * Only stored here and passed on by exportStyle.
     */
    public void setSkew(float skewX, float skewY) {
        this.skewX = skewX;
        this.skewY = skewY;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * Stores the size only; bounds keeps its old measurement until updateBounds, setText,
     * applyStyle, scaleBy or renderBitmapAsync remeasures it.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * Needs bounds set. The canvas is saved and restored so the rotation does not carry over to
     * later drawing on the same canvas.
     */
    public void draw(Canvas canvas) {
        // 计算控制旋转缩放的区域
        handleRect.left = handleRect.right = bounds.right - 50;
        // Both edges start 50 inside the bottom-right corner and then grow by 100: with right 400
        // and bottom 300 the handle spans 350..450 by 250..350.
        handleRect.bottom = handleRect.top = bounds.bottom - 50;
        handleRect.right += 100;
        handleRect.bottom += 100;
        // Metrics come from the size textPaint holds from the last measurement or draw, before
        // textSize is set below.
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        canvas.save();
        canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
        textPaint.setStyle(Paint.Style.FILL);
        // Both corner radii are 0, so the background is a plain rectangle.
        if (backgroundColor != 0) {
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(backgroundColor);
            textPaint.setAlpha(alpha);
            canvas.drawRoundRect(bounds, 0, 0, textPaint);
        }
        // setColor also resets the paint's alpha, so the frame is always opaque white, stroked at
        // borderWidth.
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(borderWidth);
        canvas.drawRoundRect(bounds, 0, 0, textPaint);

        // 绘制描边
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(textSize);
        textPaint.setAlpha(alpha);
        textPaint.setColor(strokeColor);
        textPaint.setStrokeWidth(outlineWidth);
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        textPaint.setAlpha(alpha);
        // One unwrapped line whose baseline sits fontMetrics.bottom above the bottom edge, leaving
        // room for descenders.
        canvas.drawText(text, bounds.left, bounds.bottom - fontMetrics.bottom, textPaint);
        // Clearing the shadow before the fill pass keeps it on the outline only.
        textPaint.setShadowLayer(0, 0, 0, 0);

        // 绘制前景
        textPaint.setTextSize(textSize);
        textPaint.setColor(fillColor);   //设置颜色
        textPaint.setAlpha(alpha);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(strokeWidth);
        canvas.drawText(text, bounds.left, bounds.bottom - fontMetrics.bottom, textPaint);
        canvas.restore();
    }

    /**
     * scaleBy keeps the bounds center fixed, so the pivot draw rotates about does not move.
     */
    public void rotateAndScale(float rotation, float scaleFactor) {
        scaleBy(scaleFactor);
        rotateBy(rotation);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public String getText() {
        return text;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    /**
     * Callbacks from renderBitmapAsync, run on the executor's worker thread.
     */
    public interface BitmapListener {
        void onBitmapReady(Bitmap bitmap);

        void onError();
    }
}
