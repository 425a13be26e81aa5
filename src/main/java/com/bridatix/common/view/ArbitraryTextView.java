/*
 * A custom View that draws one text sticker and lets the user edit it by touch. One finger on the
 * body drags it. One finger on its handle rotates and scales it around the sticker center. Two
 * fingers that both land on the body rotate it and pinch-scale it. The style setters forward to
 * the TextSticker and invalidate. onDraw centers the sticker when needed and passes the ratio of
 * target size to view size before drawing. The hit tests handle rotation by rotating the rectangle
 * corners and testing the point against the resulting quadrilateral.
 */
package com.bridatix.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selviria.ad.model.TextOverlayStyle;

/**
 * 任意添加 移动 编辑 缩放文字
 */

public class ArbitraryTextView extends View {
    /**
     * Declared static, so every instance of this view in the process shares the current gesture
     * mode.
     */
    public static int touchMode = 0;
    public static final int MODE_DRAG = 0x001;
    public static final int MODE_SCALE = 0x003;
    public static final int MODE_ROTATE = 0x004;
    public static final int MODE_NONE = 0x005;
    private int lastX;
    private int lastY;
    private int deltaX;
    private int deltaY;
    /**
     * Hold the angle and distance from the previous move event; each move applies only the change
     * since then.
     */
    private float startAngle = -1;
    private float deltaAngle;
    private float scale = 1.0f;
    private float startDistance = -1;
    private float currentDistance = -1;
    TextSticker renderer = new TextSticker();
    float targetWidth;
    float targetHeight;

    public ArbitraryTextView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {

    }

    public ArbitraryTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ArbitraryTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Returns the angle in degrees of the vector from the second point to the first, in the range
     * -180 to 180; only differences between successive calls are used.
     */
    private float computeAngle(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    /**
     * Returns the direction of the line from pointer 1 to pointer 0, in degrees.
     */
    private float getTouchAngle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private PointF mapPoint(Matrix matrix, float x, float y) {
        float xy[] = new float[]{x, y};
        matrix.mapPoints(xy);
        return new PointF(xy[0], xy[1]);
    }

    private float distance(float x1, float y1, float x2, float y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private float getTouchSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * An even-odd ray test that counts where a horizontal ray to the right of P crosses the
     * polygon edges. The corners are visited as A, C, D, B (top-left, bottom-left, bottom-right,
     * top-right), so the edges go around the rectangle rather than across it. Horizontal edges are
     * skipped.
     */
    private boolean isPointInQuad(PointF P, PointF A, PointF B, PointF C, PointF D) {
        PointF[] vector = new PointF[]{A, C, D, B};
        int cross = 0;
        for (int i = 0, count = vector.length; i < count; i++) {
            PointF a = vector[i];
            PointF b = vector[(i + 1) % count];
            if (a.y == b.y)
                continue;
            if (P.y < Math.min(a.y, b.y))
                continue;
            if (P.y > Math.max(a.y, b.y))
                continue;

            // The x coordinate where this edge meets the horizontal line through P.
            double x = (double) (P.y - a.y) * (double) (b.x - a.x) / (double) (b.y - a.y) + a.x;
            if (x > P.x)
                cross++;
            // 偶数在多边形外
            // 奇数在多边形内
        }

        return (cross % 2 == 1);
    }

    /**
     * Returns the mode to MODE_NONE, so moves are ignored until the next down; startAngle and
     * startDistance are kept, but a new gesture overwrites them.
     */
    private void resetTouch() {
        lastY = 0;
        lastX = 0;
        deltaX = 0;
        deltaY = 0;
        deltaAngle = 0;
        touchMode = MODE_NONE;
    }

    /**
     * The rect corners are rotated about the center of the sticker bounds, for the handle
     * rectangle too, and the point is tested against that quadrilateral. An unrotated rect uses a
     * plain contains check, and a null or empty rect never hits.
     */
    public boolean hitTest(float x, float y, RectF rect, float rotation) {
        boolean hitTest = false;
        if (rect == null || rect.isEmpty()) {
            return false;
        }

        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, renderer.getBounds().centerX(), renderer.getBounds().centerY());

            PointF P = new PointF(x, y);
            PointF A = mapPoint(matrix, rect.left, rect.top);
            PointF B = mapPoint(matrix, rect.right, rect.top);
            PointF C = mapPoint(matrix, rect.left, rect.bottom);
            PointF D = mapPoint(matrix, rect.right, rect.bottom);
            hitTest = isPointInQuad(P, A, B, C, D);
        } else {
            hitTest = rect.contains(x, y);
        }

        return hitTest;
    }


    /**
     * 获取View的缓存视图
     */
    public Bitmap getCacheBitmapFromView() {
        // Copies the drawing cache, so the returned bitmap survives disabling the cache; returns
        // null when no cache could be built.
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


    /**
     * 获取文字字幕图片
     */
    public Bitmap getTextBitmap() {
        return renderer.renderBitmap();
    }


    /**
     * 获取文字样式
     */
    public TextOverlayStyle getTextInfo() {
        if (renderer == null) {
            return null;
        }
        return renderer.exportStyle();
    }

    /**
     * 设置文字样式
     */
    public void setTextInfo(TextOverlayStyle textOverlayStyle){
        if(textOverlayStyle == null){
            return;
        }

        renderer.applyStyle(textOverlayStyle);
        invalidate();
    }


    public void clearText() {
        if (renderer != null) {
            renderer.reset();
            invalidate();
        }
    }

    public void setTargetSize(float targetWidth, float targetHeight) {
        // A zero width or height is ignored and the previous target size is kept.
        if (targetWidth != 0 && targetHeight != 0) {
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The sticker is recentered whenever either center coordinate is 0, which covers the first
        // draw.
        if (renderer.getCenterX() == 0 || renderer.getCenterY() == 0) {
            renderer.setCenter(getWidth() / 2, getHeight() / 2);
        }

        // Passes the ratio of target size to view size; for example, a target 1080 wide in a 540
        // px view gives 2.0.
        renderer.setSkew(1.0f * targetWidth / getWidth(), 1.0f * targetHeight / getHeight());
        renderer.draw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match for
        // any pointer.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                // The handle is tested before the body, so a touch on a handle that overlaps the
                // body rotates rather than drags.
                if (hitTest(lastX, lastY, renderer.getHandleRect(), renderer.getRotation())) {
                    touchMode = MODE_ROTATE;
                    // Sets the baseline angle and distance from the sticker center to the finger;
                    // later moves compare against these.
                    startAngle = computeAngle(renderer.getBounds().centerX(), renderer.getBounds().centerY(), event.getX(), event.getY());
                    startDistance = distance(renderer.getBounds().centerX(), renderer.getBounds().centerY(), event.getX(), event.getY());
                } else if (hitTest(lastX, lastY, renderer.getBounds(), renderer.getRotation())) {
                    touchMode = MODE_DRAG;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts pinch mode only when both fingers are inside the sticker
                // and no handle rotation is running.
                if (event.getPointerCount() == 2 && touchMode != MODE_ROTATE) {
                    if (hitTest(event.getX(0), event.getY(0), renderer.getBounds(), renderer.getRotation())
                            && hitTest(event.getX(1), event.getY(1), renderer.getBounds(), renderer.getRotation())) {
                        touchMode = MODE_SCALE;
                        startAngle = getTouchAngle(event);
                        startDistance = getTouchSpacing(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; the remaining finger does not resume
                // dragging.
                touchMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && touchMode == MODE_DRAG) {
                    // The delta is taken from the previous move and truncated to whole pixels;
                    // lastX and lastY then advance, so the deltas do not accumulate.
                    deltaX = (int) (event.getX() - lastX);
                    deltaY = (int) (event.getY() - lastY);
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    renderer.moveBy(deltaX, deltaY);
                    invalidate();
                } else if (event.getPointerCount() == 2 && touchMode == MODE_SCALE) {
                    deltaAngle = getTouchAngle(event) - startAngle;
                    startAngle = getTouchAngle(event);
                    currentDistance = getTouchSpacing(event);
                    // The scale is incremental: current spacing over the baseline spacing, rounded
                    // to 0.01. For example, 220 / 200 gives 1.10. The baseline grows by the scale
                    // applied, so a change rounded away (200.9 / 200 gives 1.00) still counts later.
                    scale = currentDistance / startDistance;
                    scale = Math.round(scale * 100) * 1.0f / 100;
                    renderer.rotateAndScale(deltaAngle, scale);
                    startDistance *= scale;
                    invalidate();
                } else if (touchMode == MODE_ROTATE) {
                    // Computes the same incremental angle and scale as the pinch case, but
                    // measured from the sticker center to the single finger, so dragging the
                    // handle away from the center enlarges the sticker.
                    deltaAngle = computeAngle(renderer.getBounds().centerX(), renderer.getBounds().centerY(), event.getX(), event.getY()) - startAngle;
                    startAngle = computeAngle(renderer.getBounds().centerX(), renderer.getBounds().centerY(), event.getX(), event.getY());
                    currentDistance = distance(renderer.getBounds().centerX(), renderer.getBounds().centerY(), event.getX(), event.getY());
                    scale = currentDistance / startDistance;
                    scale = Math.round(scale * 100) * 1.0f / 100;
                    startDistance *= scale;
                    renderer.rotateAndScale(deltaAngle, scale);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            // UP, CANCEL and any other action reset the gesture.
            default:
                resetTouch();
                break;
        }

        // Always consuming the event keeps this view receiving the rest of the gesture, even when
        // the down missed the sticker.
        return true;
    }

    /**
     * 设置文字背景颜色
     */
    public void setBackGroundColor(int backgroundColor) {
        if (renderer != null) {
            renderer.setBackgroundColor(backgroundColor);
            invalidate();
        }
    }

    /**
     * 文字边框颜色
     */
    public void setBorderColor(int borderColor) {
        if (renderer != null) {
            renderer.setStrokeColor(borderColor);
            invalidate();
        }
    }

    public void setBorderWidth(float width) {
        if (renderer != null) {
            renderer.setOutlineWidth(width);
            invalidate();
        }
    }

    /**
     * 设置文字内容
     */
    public void setContent(String content) {
        if (renderer != null) {
            renderer.setText(content);
            invalidate();
        }
    }

    /**
     * 设置文字阴影颜色
     */
    public void setShadowColor(int shadowColor) {
        if (renderer != null) {
            renderer.setShadowColor(shadowColor);
            invalidate();
        }
    }


    /**
     * 设置文字透明度
     */
    public void setTextAplha(int alpha) {
        if (renderer != null) {
            renderer.setAlpha(alpha);
            invalidate();
        }
    }

    /**
     * 设置文字填充颜色
     */
    public void setTextColor(int textColor) {
        if (renderer != null) {
            renderer.setFillColor(textColor);
            invalidate();
        }
    }


}
