/*
 * Draws a square record button as a coloured ring around a fill that is a circle when idle and
 * shrinks to a small rounded square while recording, and turns touches into ShootListener calls.
 * onMeasure fixes the size, onSizeChanged builds the animators from it, and the first onDraw
 * computes the geometry, so touches and the breath animator depend on that order. In TYPE_PHOTO or
 * TYPE_VIDEO a tap under 200ms toggles recording and a long press records until release. Starting
 * the breath animator morphs the fill inward, and cancelling it morphs the fill back. In TYPE_LIVE
 * a press fades the fill and a tap sends onTap.
 */
package com.bridatix.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.bridatix.common.util.DisplayUtils;

/**
 * 启动拍摄的
 */
public class StartShootView extends View {
    /**
     * Gap in px between bounds and the fill rect; onMeasure replaces this default with 13% of the
     * size.
     */
    int inset = 35;
    /**
     * Center and outer ring radius are set on the first draw; outerRadius is half the width less
     * the 20px margin, so 142 for a 324px view.
     */
    int centerX;
    int centerY;
    int outerRadius;
    /**
     * Recomputed on every draw as outerRadius - animatedRingWidth; the ring is the area between
     * the two circles.
     */
    int innerRadius;

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touchable and drawn area, inset 20px from each edge. It stays empty until the first onDraw
     * fills it, so onTouchEvent starts nothing for presses before then.
     */
    RectF bounds = new RectF();

    //自适应后，计算出来的值，需要重新计算
    int minRingWidth = 25;
    /**
     * Upper end of the breath animation; together with minRingWidth it is reset in onMeasure from
     * the measured size.
     */
    int maxRingWidth = 50;

    /**
     * Platform distance a finger may drift before a press counts as a drag; it is used to cancel
     * the pending long press.
     */
    private int touchSlop;

    int colorIdleRing = 0x99F72B54;
    /**
     * colorRing is the colour actually drawn; setType animates it between colorIdleRing and
     * colorActiveRing, which stay fixed.
     */
    int colorRing = 0x99F72B54;
    int colorActiveRing = 0x99FFFFFF;

    /**
     * Ring thickness in px. innerRadius = outerRadius - animatedRingWidth, so a larger value
     * draws a thicker ring. onSizeChanged sets it to minRingWidth, and the breath and shrink
     * animators drive it.
     */
    int animatedRingWidth = 0;
    ValueAnimator breathAnimator;
    /**
     * insetAnimator is created each time breathing starts and is reversed when breathing is
     * cancelled; shrinkAnimator is created on each cancel.
     */
    ValueAnimator shrinkAnimator;
    ValueAnimator insetAnimator;

    int colorStart = 0xFFF72B54;
    /**
     * colorFill is the drawn fill colour; setType and pressAnimator rewrite it, while colorStart
     * and colorWhite are its fixed endpoints.
     */
    int colorFill = 0xFFF72B54;
    int colorWhite = Color.WHITE;


    /**
     * Unanimated edges of the fill rect, saved on the first draw so insetAnimator always offsets
     * from the same base instead of compounding on innerRect.
     */
    float rectLeft;
    float rectTop;
    float rectRight;
    float rectBottom;

    /**
     * Half side of a square around the center. Only ringLeft is read, to set maxInset so that the
     * fully inset fill spans 2 * ringWidth.
     */
    int ringWidth;
    float ringLeft;
    float ringTop;
    float ringRight;
    float ringBottom;

    ValueAnimator pressAnimator;
    RectF innerRect = new RectF();
    /**
     * maxInset is the inset at which the fill reaches that square: with rectLeft 62 and ringLeft
     * 130 it is 68, leaving a 64px fill.
     */
    float maxInset;
    int cornerRadius;
    int baseRadius;
    int endCornerRadius = 10;

    /**
     * isRecording is what isRecording() reports; isReversing stops the press fade from being
     * reversed twice in one gesture.
     */
    boolean isRecording = false;
    boolean isReversing = false;

    /**
     * Press position and time from ACTION_DOWN, used for the slop test on move and the 200ms tap
     * test on release.
     */
    int downX, downY;
    long downTime;

    private ShootListener shootListener;


    public void setOnStartListener(ShootListener listener) {
        shootListener = listener;
    }

    // 长按触发：开始录制
    private Runnable startRunnable = new Runnable() {
        // Posted on press and removed if the finger moves, lifts or the gesture is cancelled
        // first. isStarted tells ACTION_UP that this press began recording, so the release stops
        // it.
        public void run() {
            if (shootListener != null) {
                shootListener.onStart();
            }
            isStarted = true;
            breathAnimator.start();
            isRecording = true;
        }

    };

    /**
     * Reverses the press fade back to white. It is posted after the long-press timeout, or at once
     * on a vertical drag or a release in TYPE_LIVE.
     */
    private Runnable reverseRunnable = new Runnable() {
        public void run() {
            if (pressAnimator != null) {
                pressAnimator.reverse();
                isReversing = true;
            }
        }

    };


    public StartShootView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Called from onSizeChanged, after onMeasure has scaled minRingWidth and maxRingWidth, so the
     * animators use the measured values. Each call replaces the previous animators.
     */
    private void initAnimators() {

        // Ring thickness swings between minRingWidth and maxRingWidth, 1s each way, until
        // cancelled. Cancelling is the stop signal and starts the shrink-back below.
        breathAnimator = ValueAnimator.ofInt(minRingWidth, maxRingWidth);
        breathAnimator.setDuration(1000);
        breathAnimator.setRepeatCount(ValueAnimator.INFINITE);
        breathAnimator.setRepeatMode(ValueAnimator.REVERSE);
        breathAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedRingWidth = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        breathAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Created on each breath start so it always spans 0 to the current maxInset; each
                // update shrinks innerRect by the same amount on all four sides.
                insetAnimator = ValueAnimator.ofFloat(0, maxInset);
                insetAnimator.setDuration(500);
                insetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        innerRect.left = rectLeft + (float) animation.getAnimatedValue();
                        innerRect.top = rectTop + (float) animation.getAnimatedValue();
                        innerRect.right = rectRight - (float) animation.getAnimatedValue();
                        innerRect.bottom = rectBottom - (float) animation.getAnimatedValue();

                        // Corner radius falls linearly from baseRadius (the full rect width, so
                        // the fill starts round) to endCornerRadius. With baseRadius 200,
                        // endCornerRadius 10 and maxInset 68, an inset of 34 gives 200 - 95 = 105.
                        cornerRadius = baseRadius - (int) ((baseRadius - endCornerRadius) *
                                ((float) animation.getAnimatedValue() / maxInset));
                        invalidate();
                    }
                });
                insetAnimator.start();

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Shrinks the ring from wherever the breath stopped back to minRingWidth, while
                // insetAnimator runs backwards to restore the round fill. insetAnimator exists
                // because onAnimationStart always runs before cancel.
                shrinkAnimator = ValueAnimator.ofInt((Integer) breathAnimator.getAnimatedValue(), minRingWidth);
                shrinkAnimator.setDuration(500);
                shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        animatedRingWidth = (int) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                shrinkAnimator.start();
                insetAnimator.reverse();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // API21以上才支持argb
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Fades the fill from opaque white to translucent white in 150ms as press feedback in
            // TYPE_LIVE. Below API 21 it stays null, and each touch path checks for that.
            pressAnimator = ValueAnimator.ofArgb(colorWhite, 0x4DFFFFFF);
            pressAnimator.setDuration(150);
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    colorFill = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }


    }

    /*
     * 设置类型
     */
    public void setType(int type) {
        //API21以上才支持argb
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only a change into or out of TYPE_LIVE animates and updates currentType. A call
            // between TYPE_PHOTO and TYPE_VIDEO, a repeat of the current type, or any call below
            // API 21 leaves currentType as it was.
            if (type == TYPE_LIVE && (currentType == TYPE_PHOTO || currentType == TYPE_VIDEO)) {
                //带动画的更改------------圆环颜色
                ValueAnimator ringAnimator = ValueAnimator.ofArgb(colorIdleRing,
                        colorActiveRing);
                // Ring and fill both run for 300ms, so the two colours change in step.
                ringAnimator.setDuration(300);
                ringAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        colorRing = (int) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                ringAnimator.start();

                //圆形颜色
                ValueAnimator fillAnimator = ValueAnimator.ofArgb(colorStart, colorWhite);
                fillAnimator.setDuration(300);
                fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        colorFill = (int) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                fillAnimator.start();
                currentType = type;

            } else if (currentType == TYPE_LIVE && (type == TYPE_PHOTO || type == TYPE_VIDEO)) {
                //带动画的更改------------圆环颜色
                ValueAnimator ringAnimator = ValueAnimator.ofArgb(colorActiveRing,
                        colorIdleRing);
                // Mirrors the branch above, returning ring and fill to their idle colours.
                ringAnimator.setDuration(300);
                ringAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        colorRing = (int) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                ringAnimator.start();

                //圆形颜色
                ValueAnimator fillAnimator = ValueAnimator.ofArgb(colorWhite, colorStart);
                fillAnimator.setDuration(300);
                fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        colorFill = (int) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                fillAnimator.start();
                currentType = type;
            }
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void startRecording() {
        // In TYPE_LIVE only onStart is sent. Otherwise the breath is started, and an already
        // running breath returns early so onStart is not sent twice; isRecording and isStarted are
        // left unchanged.
        if (currentType == TYPE_LIVE) {
        } else {
            if (breathAnimator.isRunning()) {
                return;
            }
            breathAnimator.start();
        }
        if (shootListener != null)
            shootListener.onStart();
    }

    /**
     * Cancelling the breath animates the button back to idle. onStop is sent and isRecording
     * cleared only when notifyStop is true, while isStarted is cleared either way. Does nothing
     * before sizing or when no breath is running.
     */
    public void stopRecording(boolean notifyStop) {
        if (breathAnimator == null) {
            return;
        }

        if (breathAnimator.isRunning()) {
            breathAnimator.cancel();
            // Cancelling first runs onAnimationCancel, which starts the shrink and the inset
            // reversal before the listener hears onStop.
            if (shootListener != null && notifyStop) {
                shootListener.onStop();
                isRecording = false;
            }
            isStarted = false;
        }
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * Starts as TYPE_PHOTO and changes only through setType.
     */
    int currentType = TYPE_PHOTO;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint.reset();
        paint.setAntiAlias(true);

        // Geometry is computed once, on the first draw, from the measured size; later draws reuse
        // it. For 324px: bounds 20..304, outerRadius 142, innerRect 62..262.
        if (bounds.isEmpty()) {
            bounds.left = 20;
            bounds.top = 20;
            bounds.right = getMeasuredWidth() - 20;
            bounds.bottom = getMeasuredHeight() - 20;

            centerX = getMeasuredWidth() / 2;
            centerY = getMeasuredHeight() / 2;
            outerRadius = centerX - 20;
            innerRect.left = bounds.left + inset;
            innerRect.top = bounds.top + inset;
            innerRect.right = bounds.right - inset;
            innerRect.bottom = bounds.bottom - inset;

            // A corner radius equal to the full width makes the round rect draw as a circle;
            // baseRadius keeps that value as the starting radius for insetAnimator.
            cornerRadius = (int) innerRect.width();
            baseRadius = (int) innerRect.width();


            rectLeft = innerRect.left;
            rectTop = innerRect.top;
            rectRight = innerRect.right;
            rectBottom = innerRect.bottom;
            ringLeft = centerX - ringWidth;
            ringTop = centerY - ringWidth;
            ringRight = centerX + ringWidth;
            ringBottom = centerY + ringWidth;

            maxInset = Math.abs(rectLeft - ringLeft);

        }
        // Idle thickness is minRingWidth, so at 324px innerRadius is 110 at rest and 97 at the
        // breath peak.
        innerRadius = outerRadius - animatedRingWidth;

        // The ring is drawn in its own layer: a filled outer circle, then the inner circle in
        // CLEAR mode erases its middle. This leaves only the annulus and does not touch the fill
        // drawn after restoreToCount.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorRing);
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setColor(colorRing);
        canvas.drawCircle(centerX, centerY, innerRadius, paint);
        canvas.restoreToCount(saveCount);


        // The Paint is reused, so the CLEAR mode must be dropped before the fill, or the fill
        // would erase pixels too.
        paint.setXfermode(null);

        paint.setColor(colorFill);
        paint.setStyle(Paint.Style.FILL);

        // Drawn last, inside the ring's cleared hole.
        canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always a square 30% of the screen width, whatever the parent asks. For a 1080px screen:
        // size 324, minRingWidth 32, maxRingWidth 45, inset 42, ringWidth 32.
        int widthSize = (int) (DisplayUtils.getScreenWidth(getContext()) * 0.3f);
        setMeasuredDimension(widthSize, widthSize);
        minRingWidth = (int) (0.10f * widthSize);
        maxRingWidth = (int) (0.14f * widthSize);
        inset = (int) (0.13f * widthSize);
        ringWidth = minRingWidth;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt here because onMeasure has just rescaled the ring widths that the breath
        // animator interpolates.
        initAnimators();
        animatedRingWidth = minRingWidth;
    }

    boolean isStarted = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x;
        int y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside bounds still records its position and starts nothing.
                downX = (int) event.getX();
                downY = (int) event.getY();
                if (bounds.contains(downX, downY)) {
                    // Keeps the parent from taking over the gesture, so move and up events keep
                    // arriving here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    downTime = System.currentTimeMillis();
                    if (currentType == TYPE_PHOTO || currentType == TYPE_VIDEO) {
                        // Recording starts only after the platform long-press timeout.
                        postDelayed(startRunnable, ViewConfiguration.getLongPressTimeout());
                    } else if (currentType == TYPE_LIVE) {
                        if (pressAnimator != null) {
                            isReversing = false;
                            pressAnimator.start();
                            // The fade starts at once and is reversed after the long-press
                            // timeout, even if the finger stays down.
                            postDelayed(reverseRunnable, ViewConfiguration.getLongPressTimeout());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Before recording starts, drift beyond touchSlop cancels the pending long press
                // in photo and video, or reverses the press fade early in live.
                if (!isRecording) {
                    if (Math.abs(downX - event.getX()) > touchSlop || Math.abs(downY - event.getY()) > touchSlop
                            && !isStarted && (currentType == TYPE_PHOTO || currentType == TYPE_VIDEO)) {
                        removeCallbacks(startRunnable);
                    } else if (Math.abs(downY - event.getY()) > touchSlop && currentType == TYPE_LIVE) {
                        //拖动，动画反转
                        if (pressAnimator != null && !isReversing) {
                            removeCallbacks(reverseRunnable);
                            post(reverseRunnable);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting before startRunnable has run cancels it, so a short press never takes
                // the long-press path.
                if (!isStarted && (currentType == TYPE_PHOTO || currentType == TYPE_VIDEO)) {
                    removeCallbacks(startRunnable);
                }
                x = (int) event.getX();
                y = (int) event.getY();
                // A release within 200ms inside bounds counts as a tap; in photo and video it
                // toggles the breath and isRecording.
                if ((System.currentTimeMillis() - downTime < 200) &&
                        bounds.contains(x, y)) {
                    if (currentType == TYPE_PHOTO || currentType == TYPE_VIDEO) {
                        // While the shrink or inset animation is still playing, the tap is
                        // ignored, so the fill never flips mid-transition.
                        if ((shrinkAnimator != null && shrinkAnimator.isRunning()) ||
                                insetAnimator != null && insetAnimator.isRunning()) {
                            break;
                        } else {
                            if (breathAnimator.isRunning()) {
                                if (shootListener != null)
                                    shootListener.onStop();
                                breathAnimator.cancel();
                                isRecording = false;
                            } else {
                                if (shootListener != null)
                                    shootListener.onStart();
                                breathAnimator.start();
                                isRecording = true;
                            }
                        }
                    }

                    if (currentType == TYPE_LIVE) {
                        if (shootListener != null) {
                            shootListener.onTap();
                        }
                    }
                }

                if (currentType == TYPE_LIVE) {
                    //长按结束时
                    if (pressAnimator != null && !isReversing) {
                        removeCallbacks(reverseRunnable);
                        post(reverseRunnable);
                    }
                }

                // This is a release after startRunnable ran. A running breath is cancelled to stop
                // recording; otherwise the breath is started. isStarted is cleared so the next
                // press begins fresh.
                if ((currentType == TYPE_PHOTO || currentType == TYPE_VIDEO) && isStarted) {
                    if (breathAnimator.isRunning()) {
                        breathAnimator.cancel();
                        isRecording = false;
                        if (shootListener != null)
                            shootListener.onStop();
                    } else {
                        breathAnimator.start();
                        isRecording = true;
                    }
                    isStarted = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startRunnable);
                break;
        }


        // Every event is consumed, so this view receives the rest of each gesture, including
        // presses outside bounds.
        return true;
    }

    /**
     * TYPE_PHOTO and TYPE_VIDEO are handled alike everywhere; only TYPE_LIVE takes different touch
     * and colour paths.
     */
    public final static int TYPE_PHOTO = 0;
    public final static int TYPE_VIDEO = 1;
    public final static int TYPE_LIVE = 2;


    /**
     * onStart and onStop come from taps, long presses, startRecording and stopRecording; onTap is
     * sent only for a quick tap in TYPE_LIVE.
     */
    public interface ShootListener {
        void onStart();

        void onTap();

        void onStop();
    }

    public StartShootView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public StartShootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
}
