package com.gl.module.walk.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.MyApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.gl.module.walk.R;
import com.shuyu.gsyvideoplayer.utils.l;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 带封面的视频
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {
    /**
     * After D1, the returned copy has startButton set to null, so any code that touches
     * startButton on that copy has to allow for null.
     */
    public ImageView thumbImage, startButton;

    public String coverUrl;
    public int placeholderResId;
    /**
     * 0 means no resource cover, which is the value E1 checks.
     */
    public int coverResId = 0;
    public boolean seekTracking = false;
    /**
     * Cleared when the data prompt opens. Cancel sets it back so the next start asks again.
     * Confirm leaves it false.
     */
    public boolean showWifiTip = true;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public GSYBaseVideoPlayer D1(Point position, boolean actionBar, boolean statusBar) {
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.D1(position, actionBar, statusBar);
        // Hides the copy's start button and then drops the reference.
        sampleCoverVideo.startButton.setVisibility(View.GONE);
        sampleCoverVideo.startButton = null;
        return sampleCoverVideo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    public void z(Context context) {
        super.z(context);
        thumbImage = findViewById(R.id.thumbImage);
        startButton = findViewById(R.id.start_play);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                q0();
            }
        });

        // Layout heights are in pixels: t1 gets 6 px, and r1 and q1 are collapsed to 0.
        t1.getLayoutParams().height = 6;
        int dp5 = 0;
        r1.getLayoutParams().height = dp5;

        q1.getLayoutParams().height = dp5;

        z = false;
        // s1 is shown at setup only when j is -1, 0 or 7 at this point.
        if (s1 != null &&
                (j == -1
                        || j == 0
                        || j == 7)) {
            s1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public GSYBaseVideoPlayer E1(Context context, boolean actionBar, boolean statusBar) {
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.E1(context, actionBar, statusBar);
        // coverUrl wins over coverResId, and the copy reuses the same placeholder. No Glide
        // listener is passed on.
        if (coverUrl != null) {
            sampleCoverVideo.loadCoverWithPlaceholder(coverUrl, placeholderResId, null);
        } else if (coverResId != 0) {
            sampleCoverVideo.setCoverResource(coverResId, placeholderResId);
        }
        return sampleCoverVideo;
    }

    @Override
    public void G0(MotionEvent event) {
        super.G0(event);
    }

    @Override
    public void N0(View view, int visibility) {
        // s1 只能通过此方法设为可见
        if (view == s1 && visibility != View.VISIBLE) {
            return;
        }
        super.N0(view, visibility);
    }

    @Override
    public void S0() {
        // When l.g(G) is false, c0 runs at once with no prompt.
        if (!l.g(G)) {
            c0();
            return;
        }
        // Asks at most once per pending start, and only while the app-wide tip is enabled. Confirm
        // starts and turns the tip off for the whole app. Cancel does not start.
        if (showWifiTip && MyApplication.Companion.isNotWifiTipEnabled()) {
            showWifiTip = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
            builder.setMessage(getResources().getString(R.string.tips_not_wifi));
            builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            c0();
                            MyApplication.Companion.setNotWifiTipEnabled(false);
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showWifiTip = true;
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            c0();
        }
    }

    @Override
    public void u0() {
        super.u0();
        // Runs after super so the start button ends hidden.
        N0(startButton, View.INVISIBLE);
    }

    @Override
    public void o0() {
        super.o0();
    }

    @Override
    public void k0() {
        // Does not call super. These three visibility changes are the whole behaviour.
        N0(s1, View.VISIBLE);
        N0(startButton, View.VISIBLE);
        N0(t1, View.INVISIBLE);
    }

    @Override
    public void l0() {
        // Does not call super. Only the start button is shown.
        N0(startButton, View.VISIBLE);
        N0(startButton, View.VISIBLE);
    }

    @Override
    public void n0() {
        N0(i1, View.INVISIBLE);
        N0(s1, View.INVISIBLE);
        N0(startButton, View.VISIBLE);
    }

    @Override
    public void m0() {
        super.m0();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekTracking = true;
        super.onStartTrackingTouch(seekBar);
    }

    /**
     * Left empty to suppress the inherited behaviour.
     */
    @Override
    public void H1() {

    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Shows the play icon only for j == 2 and the pause icon for every other state. j is read
        // after the super call.
        if (j == 2) {
            startButton.setImageResource(R.drawable.ic_video_play_status);
        } else if (j == 7) {
            startButton.setImageResource(R.drawable.ic_video_pause_status);
        } else {
            startButton.setImageResource(R.drawable.ic_video_pause_status);
        }
    }

    @Override
    public void T1() {
        // Same icon mapping as setStateAndUi, without calling super.
        if (j == 2) {
            startButton.setImageResource(R.drawable.ic_video_play_status);
        } else if (j == 7) {
            startButton.setImageResource(R.drawable.ic_video_pause_status);
        } else {
            startButton.setImageResource(R.drawable.ic_video_pause_status);
        }
    }

    /**
     * 利用URL加载封面
     */
    public void loadCoverWithPlaceholder(String coverUrl, int placeholderResId, RequestListener<Drawable> requestListener) {
        this.coverUrl = coverUrl;
        this.placeholderResId = placeholderResId;
        // frame(1000000) takes the video frame at 1,000,000 µs, which is 1 s in. The same resource
        // serves as placeholder and error image.
        RequestOptions requestOptions = new RequestOptions()
                .frame(1000000)
                .centerCrop()
                .error(placeholderResId)
                .placeholder(placeholderResId);
        // setDefaultRequestOptions replaces the defaults of the application-level manager, so
        // these options also apply to later loads made through it.
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(requestOptions)
                .load(coverUrl)
                .addListener(requestListener)
                .into(thumbImage);
    }


    /**
     * Sets no placeholder and leaves placeholderResId unchanged, so an E1 copy uses whatever value
     * was stored before.
     */
    public void loadCoverFromUrl(String coverUrl, RequestListener<Drawable> requestListener) {
        this.coverUrl = coverUrl;
        RequestOptions requestOptions = new RequestOptions().frame(1000000)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.d);
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(requestOptions)
                .load(coverUrl)
                .addListener(requestListener)
                .into(thumbImage);
    }

    /**
     * placeholderResId is only stored here so that E1 can pass it to the copy.
     */
    public void setCoverResource(int coverResId, int placeholderResId) {
        this.coverResId = coverResId;
        this.placeholderResId = placeholderResId;
        thumbImage.setImageResource(coverResId);
    }

    /**
     * 利用URL加载封面
     */
    public void loadCoverDefaultOptions(String coverUrl, int placeholderResId) {
        this.coverUrl = coverUrl;
        this.placeholderResId = placeholderResId;
        // applyDefaultRequestOptions merges into the existing defaults instead of replacing them.
        // No video frame is chosen.
        RequestOptions requestOptions = new RequestOptions().
                centerCrop()
                .error(placeholderResId)
                .placeholder(placeholderResId);
        Glide.with(getContext().getApplicationContext())
                .applyDefaultRequestOptions(requestOptions)
                .load(coverUrl)
                .into(thumbImage);
    }

    @Override
    public void a0() {
        super.a0();
        com.shuyu.gsyvideoplayer.utils.c.h("Sample startAfterPrepared");

        // Runs after super so the start button and r1 end hidden.
        N0(startButton, View.INVISIBLE);
        N0(r1, View.INVISIBLE);
    }

    @Override
    public void b(Surface surface) {
        super.b(surface);

        // s1 is hidden here only when f.e() is nonzero. g hides it without that check.
        if (com.shuyu.gsyvideoplayer.utils.f.e() != 0) {
            if (s1 != null && s1.getVisibility() == VISIBLE) {
                s1.setVisibility(INVISIBLE);
            }
        }


    }

    @Override
    public void g(Surface surface) {
        super.g(surface);
        if (s1 != null && s1.getVisibility() == VISIBLE) {
            s1.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same effect as tapping the start button.
     */
    public void triggerStart() {
        q0();
    }


    @Override
    public void g1() {
        // Does nothing unless L1 is set. Does not call super.
        if (!L1) {
            return;
        }
        u = false;
        int delay = 0;
        if (N1 != null) {
            // The delay from N1.p() is taken before N1 is released and cleared. It is used only
            // when F1 is true.
            delay = N1.p();
            N1.H(false);
            if (N1 != null) {
                N1.C();
                N1 = null;
            }
        }

        if (!F1) {
            delay = 0;
        }
        ViewGroup vp = (ViewGroup) com.shuyu.gsyvideoplayer.utils.b.o(getContext()).findViewById(
                android.R.id.content);
        // Clears u on the player found under getFullId in the activity's content view, if there is
        // one.
        View old = vp.findViewById(getFullId());
        if (old != null) {
            SampleCoverVideo gsyVideoPlayer = (SampleCoverVideo) old;
            gsyVideoPlayer.u = false;
        }
        // With no delay, c1 runs synchronously. Otherwise it is posted and runs delay ms later.
        if (delay == 0) {
            c1();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    c1();
                }
            }, delay);
        }
    }

    @Override
    public void h1(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.h1(from, to);
        ((SampleCoverVideo) to).F1 =
                ((SampleCoverVideo) from).F1;
    }

    @Override
    public com.shuyu.gsyvideoplayer.video.base.a_2 getGSYVideoManager() {
        return super.getGSYVideoManager();
    }

    @Override
    public void x() {
        super.x();
    }

    @Override
    public void i0() {
        super.i0();
    }

    /**
     * Takes a View visibility constant and applies it to both r1 and t1.
     */
    public void setBottomProgressVisible(int visible) {
        r1.setVisibility(visible);
        t1.setVisibility(visible);
    }
}
