package com.lansosdk.videoeditor.oldVersion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Stand-in for the video SDK's render view (the SDK is not served): a TextureView that keeps the
 * video's aspect ratio inside the space it is given (display ratio 0, fit parent).
 */
public class TextureRenderView2 extends TextureView {
    private int videoWidth;
    private int videoHeight;
    private int displayRatio;

    public TextureRenderView2(Context context) {
        super(context);
    }

    public TextureRenderView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    public void setDisplayRatio(int ratio) {
        displayRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (displayRatio != 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if ((long) width * videoHeight > (long) height * videoWidth) {
            width = height * videoWidth / videoHeight;
        } else {
            height = width * videoHeight / videoWidth;
        }
        setMeasuredDimension(width, height);
    }
}
