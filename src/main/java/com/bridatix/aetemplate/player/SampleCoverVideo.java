package com.bridatix.aetemplate.player;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bridatix.aetemplate.R;
import com.shuyu.gsyvideoplayer.utils.b;
import com.shuyu.gsyvideoplayer.utils.c;
import com.shuyu.gsyvideoplayer.utils.f;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.a_2;

/**
 * 带封面的播放器
 */

public class SampleCoverVideo extends StandardGSYVideoPlayer {

    ImageView thumbImage;

    /**
     * Zero means no resource cover; D1 copies a resource cover only when this is non-zero and
     * coverUrl is null.
     */
    int coverResId = 0;
    String coverUrl;
    int placeholderResId;
    protected boolean seekTouching = false;
    public ImageView startButton;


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
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    protected void y(Context context) {
        super.y(context);
        thumbImage = (ImageView) findViewById(R.id.thumbImage);
        startButton = (ImageView) findViewById(R.id.start_play);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                p0();
            }
        });

        // Layout heights are raw pixels, so this is 6 px on every screen density.
        k1.getLayoutParams().height = (int) 6;

        // Zero height hides these two without changing their visibility state.
        i1.getLayoutParams().height = 0;
        h1.getLayoutParams().height = 0;

        this.z = false;
        //在错误、初始和暂停状态下显示
        if (j1 != null) {
            if (j == -1 || j == 0 || j == 7)
                j1.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void Z() {
        super.Z();
        c.h("Sample startAfterPrepared");
        M0(i1, INVISIBLE);
        M0(startButton, INVISIBLE);
        M0(k1, VISIBLE);

    }

    /**
     * 开始播放
     */
    public void startPlayFromCover() {
        p0();
    }


    @Override
    protected void G1() {
        //不执行父类逻辑
    }

    @Override
    protected void F0(MotionEvent event) {
        super.F0(event);
    }

    @Override
    protected void w() {
        super.w();
    }

    /**
     * view的显示控制，j1只允许设为可见
     *
     * @param viewId
     * @param vis
     */
    @Override
    protected void M0(View viewId, int vis) {
        // Every hide request for j1 stops here, including the one in m0(); g() and a() hide it
        // through setVisibility instead.
        if (viewId == j1 && vis != VISIBLE) {
            return;
        }
        super.M0(viewId, vis);
    }


    @Override
    protected void j0() {
        M0(j1, VISIBLE);
        M0(startButton, VISIBLE);
        M0(k1, INVISIBLE);
    }


    @Override
    protected void k0() {
        M0(startButton, VISIBLE);
        M0(startButton, VISIBLE);
    }

    @Override
    protected void m0() {
        M0(Z0, INVISIBLE);
        M0(j1, INVISIBLE);
        M0(k1, VISIBLE);
        M0(startButton, VISIBLE);
    }


    @Override
    protected void h0() {
        super.h0();
    }

    @Override
    protected void n0() {
        super.n0();
    }


    @Override
    protected void l0() {
        super.l0();
        M0(k1, VISIBLE);
    }


    @Override
    protected void g1(GSYBaseVideoPlayer gsyBaseVideoPlayer, GSYBaseVideoPlayer gsyVideoPlayer) {
        // Runs after super, so this copy of w1 is the final value; both players must be
        // SampleCoverVideo or the casts throw.
        super.g1(gsyBaseVideoPlayer, gsyVideoPlayer);
        ((SampleCoverVideo) gsyVideoPlayer).w1 = ((SampleCoverVideo) gsyBaseVideoPlayer).w1;
    }

    @Override
    protected void t0() {
        super.t0();
        M0(startButton, INVISIBLE);
    }

    //********************************生命周期控制******************************************
    @Override
    public void g(Surface surface) {
        super.g(surface);
        if (j1 != null && j1.getVisibility() == VISIBLE) {
            j1.setVisibility(INVISIBLE);
        }
    }

    //****************过渡处理****************

    /**
     * render在surface创建的时候回调这里
     *
     * @param surface
     */
    @Override
    public void a(Surface surface) {
        super.a(surface);
        // Unlike g(), this hides j1 only while f.e() returns non-zero.
        if (f.e() != 0)
            if (j1 != null && j1.getVisibility() == VISIBLE) {
                j1.setVisibility(INVISIBLE);
            }
    }

    //****************过渡处理****************

    @Override
    public GSYBaseVideoPlayer C1(Point thumbImage, boolean mIfCurrentIsFullscreen, boolean mActionBar) {
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.C1(thumbImage,
                mIfCurrentIsFullscreen, mActionBar);

        // The returned copy keeps no start button: it is hidden and the field is cleared.
        sampleCoverVideo.startButton.setVisibility(GONE);
        sampleCoverVideo.startButton = null;

        return sampleCoverVideo;
    }

    @Override
    public GSYBaseVideoPlayer D1(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.D1(context, actionBar, statusBar);
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;

        // A URL cover wins over a resource cover; the load listener is not carried over.
        if (coverUrl != null) sampleCoverVideo.loadCover(coverUrl, placeholderResId, null);
        else if (coverResId != 0) sampleCoverVideo.setCoverResource(coverResId, placeholderResId);

        return gsyBaseVideoPlayer;
    }

    @Override
    protected void f1() {
        // Nothing happens unless C1 is set.
        if (!C1) return;
        u = false;
        int time = 0;
        if (E1 != null) {
            // The delay is read before E1 is released and cleared.
            time = E1.p();
            E1.H(false);
            if (E1 != null) {
                E1.C();
                E1 = null;
            }
        }
        // Without w1 the delay is dropped and b1 runs at once.
        if (!w1) time = 0;

        ViewGroup vp = (ViewGroup) b.o(getContext()).findViewById(android.R.id.content);
        View oldF = vp.findViewById(getFullId());
        SampleCoverVideo gsyVideoPlayer;

        if (oldF != null) {
            gsyVideoPlayer = (SampleCoverVideo) oldF;
            gsyVideoPlayer.u = false;
        }
        // time is in milliseconds, as postDelayed expects; for example, 300 delays b1 by 0.3 s on
        // this view's queue.
        if (time == 0) {
            b1();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    b1();
                }
            }, time);
        }
    }

    @Override
    public a_2 getGSYVideoManager() {
        return super.getGSYVideoManager();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.seekTouching = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    protected void setStateAndUi(int state) {
        // The switch reads j after super returns, not the state argument, so it follows whatever j
        // super left.
        super.setStateAndUi(state);
        switch (j) {//根据state更新UI
            case 2: //播放中
                startButton.setImageResource(R.drawable.ic_video_play_status);
                break;
            case 7: //暂停
                startButton.setImageResource(R.drawable.ic_video_pause_status);
                break;
            // Every other value of j gets the same icon as case 7.
            default:
                startButton.setImageResource(R.drawable.ic_video_pause_status);
                break;
        }
    }

    @Override
    protected void S1() {
        // Same icon mapping as setStateAndUi, without calling super.
        switch (j) {//根据state更新开始按钮
            case 2: //播放中
                startButton.setImageResource(R.drawable.ic_video_play_status);
                break;
            case 7: //暂停
                startButton.setImageResource(R.drawable.ic_video_pause_status);
                break;
            default:
                startButton.setImageResource(R.drawable.ic_video_pause_status);
                break;
        }
    }

    /**
     * 加载封面
     */
    public void loadCover(String url, int mDefaultRes, RequestListener<Drawable> listener) {
        // Stored so D1 can repeat this load on the player it returns.
        this.coverUrl = url;
        this.placeholderResId = mDefaultRes;
        // frame takes microseconds: 1000000 picks the frame 1 s into a video.
        // setDefaultRequestOptions replaces the defaults of the application-wide request manager,
        // so later loads through it inherit these options.
        RequestOptions requestOptions = new RequestOptions()
                .frame(1000000)
                .centerCrop()
                .error(mDefaultRes)
                .placeholder(mDefaultRes);
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(requestOptions)
                .load(url)
                .addListener(listener)
                .into(thumbImage);
    }

    /**
     * 加载封面 使用缓存
     */
    public void loadCoverWithCache(String url, RequestListener<Drawable> listener) {
        // placeholderResId is left unchanged, so D1 reuses whatever placeholder was set before.
        this.coverUrl = url;
        // RESOURCE caches the decoded, transformed image on disk rather than the downloaded
        // source.
        RequestOptions requestOptions = new RequestOptions()
                .frame(1000000)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(requestOptions)
                .load(url)
                .addListener(listener)
                .into(thumbImage);
    }

    /**
     * 加载封面
     */
    public void setCoverResource(int resId, int placeholderResId) {
        // coverUrl is not cleared; if one was set, D1 reloads that URL instead of this resource.
        this.coverResId = resId;
        this.placeholderResId = placeholderResId;
        thumbImage.setImageResource(coverResId);
    }

    /**
     * 加载默认封面
     */
    public void loadCoverDefaultOptions(String url, int mDefaultRes) {
        this.coverUrl = url;
        this.placeholderResId = mDefaultRes;
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(mDefaultRes)
                .placeholder(mDefaultRes);
        // applyDefaultRequestOptions merges into the existing defaults instead of replacing them,
        // so options left by loadCover, such as its frame, still apply.
        Glide.with(getContext().getApplicationContext())
                .applyDefaultRequestOptions(requestOptions)
                .load(url)
                .into(thumbImage);
    }
}
