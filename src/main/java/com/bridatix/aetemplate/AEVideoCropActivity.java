/*
 * Lets the user choose where a fixed-length window starts inside a video. The clip from
 * EditorManager.cropClip plays looped on a TextureView above a horizontal strip of thumbnails.
 * initView must run first: it binds views and builds the marker animator that play, the scroll
 * listener and the touch listener all use. play runs once the render surface exists and fills in
 * player, durationMs and thumbCount. Scrolling turns the strip offset into seekTime, and the
 * message-1 loop in onHandleMessage keeps playback inside seekTime plus clip.duration seconds; OK
 * hands seekTime to the clip's applyCrop and closes the screen.
 */
package com.bridatix.aetemplate;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridatix.aetemplate.adapter.AECropVideoAdapter;
import com.bridatix.common.base.BaseActivity;
import com.bridatix.common.util.DisplayUtils;
import com.bridatix.common.util.StatusBarUtil;
import com.lansosdk.box.OnBridaTixSDKThumbnailBitmapListener;
import com.lansosdk.videoeditor.oldVersion.TextureRenderView2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import selviria.ad.model.AppConstants;
import selviria.ad.clip.MediaClip;
import selviria.ad.helper.EditorManager;
import selviria.ad.helper.ToastHelper;

public class AEVideoCropActivity extends BaseActivity {

    private final int mode = 1;

    private EditorManager editorManager;
    private MediaPlayer player;

    private MediaClip clip = null;
    AECropVideoAdapter cropAdapter;
    private ObjectAnimator animator;
    /**
     * Start of the chosen window in ms of media time, written only by the scroll listener and read
     * by the loop, the touch listener and OK; it stays 0 until the strip is scrolled.
     */
    private float seekTime;
    /**
     * Full media length in ms as the prepared player reports it; 0 until play has run.
     */
    private int durationMs;
    /**
     * Number of thumbnails requested, reused to size the strip in the scroll-to-time mapping.
     */
    private int thumbCount;
    /**
     * Offset seen by the previous scroll callback; a repeat of the same offset is how the listener
     * tells that the strip has come to rest.
     */
    private int lastScrollX;
    private boolean paused;

    RecyclerView recyclerView;

    TextView durationText;
    View transView;
    HorizontalScrollView scrollView;
    TextureRenderView2 renderView;

    ImageView backButton;
    TextView okButton;

    public AEVideoCropActivity() {
        super(R.layout.activity_ae_video_crop);
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.rv_video_pic);

        durationText = findViewById(R.id.tv_crop_dur);
        transView = findViewById(R.id.v_trans);
        scrollView = findViewById(R.id.scroll_ae);
        renderView = findViewById(R.id.video_render_view);
        backButton = findViewById(R.id.ae_crop_iv_back);
        okButton = findViewById(R.id.ae_crop_tv_ok);
    }

    /**
     * Builds but does not start a linear sweep of the marker across 240 dp that repeats forever,
     * one pass per duration ms, so it crosses 240 dp of strip in the time that stretch plays; play
     * starts it and the listeners pause and restart it.
     */
    private void startTranslationAnimation(long duration) {
        animator = ObjectAnimator.ofFloat(transView, "translationX", 0, DisplayUtils.dp2px(this, 240));
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
    }

    /**
     * @param count 预览图的数量
     */
    private void loadThumbnails(int count) {
        Log.e("imageCount", count + "");
        // Starts from an empty list on a fresh adapter, then appends each bitmap as the clip's
        // extractor delivers it, so the strip fills in progressively; recycled bitmaps are
        // skipped.
        List<Bitmap> bitmapList = new ArrayList<>();
        cropAdapter = new AECropVideoAdapter(R.layout.item_ae_crop_video_pic, bitmapList);
        recyclerView.setAdapter(cropAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        clip.extractThumbnails(count, new OnBridaTixSDKThumbnailBitmapListener() {
            @Override
            public void onThumbnailBitmap(Bitmap bitmap) {
                if (cropAdapter != null && !bitmap.isRecycled()) {
                    cropAdapter.addData(bitmap);
                }
            }

            @Override
            public void onCompleted(boolean ok) {
            }
        });
    }

    @Override
    protected boolean isStatusBarSkipped() {
        // Paints the status bar black and reports true only when a light status bar is supported;
        // otherwise it changes nothing and returns false.
        if (StatusBarUtil.isLightStatusBarSupported()) {
            StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.color_black));
            return true;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onHandleMessage(Message msg) {
        // Polling loop. Message 1 reposts itself every 20 ms. Once the position passes seekTime
        // plus clip.duration (seconds, so ×1000 to ms), playback jumps back to seekTime. It only
        // does this while playing, so a paused player stays put.
        if (msg.what == 1) {
            if (null == player) {
                return;
            }
            float currentTime = player.getCurrentPosition();
            if (currentTime >= seekTime + clip.duration * 1000f) {
                if (player.isPlaying()) {
                    player.seekTo((int) seekTime, MediaPlayer.SEEK_CLOSEST);
                    player.start();
                }
            }
            // The return above ends the loop only when there is no player; otherwise this repost
            // keeps it running even while paused, and only removeCallbacksAndMessages in the
            // listeners stops it, each time followed by a fresh start.
            handler.sendEmptyMessageDelayed(1, 20);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void initView() {
        // The clip comes from EditorManager and must be non-null here, since its duration is read
        // right away.
        if (editorManager == null) {
            editorManager = EditorManager.getInstance(getApplicationContext());
        }
        bindViews();
        clip = editorManager.cropClip;
        durationText.setText(clip.duration + "s");
        // Built before any surface exists, so play and both listeners can rely on animator being
        // set.
        startTranslationAnimation((long) (clip.duration * 1000f));


        renderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Playback waits for the TextureView's surface, and each time this fires play
                // builds a new MediaPlayer.
                play(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false means the view does not release the SurfaceTexture itself.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            // A fling comes to rest with no further callback: this one, at the resting offset,
            // resumes playback.
            private final Runnable settled = () -> onScrollChange(scrollView, scrollView.getScrollX(), scrollView.getScrollY(), 0, 0);

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (null != player) {
                    // Maps scroll offset to a time in ms. The strip width is taken as (thumbCount
                    // + 2) * thumbWidth px. For example, with 10 thumbs and 60 px the width is
                    // 720; scrollX 360 gives half of durationMs. Before play() sets durationMs and
                    // thumbCount, this yields 0.
                    seekTime = 1.0f * scrollX / ((thumbCount + 2) * AppConstants.thumbWidth) * durationMs;
                    player.seekTo((int) seekTime);

                    // Two callbacks at one offset mean the strip has stopped: a changed offset
                    // pauses, and the delayed settled call, arriving at the same offset, resumes.
                    // Example: offsets 100, 140, then settled at 140 give pause, pause, play.
                    if (lastScrollX == scrollX) {
                        paused = false;
                    } else {
                        lastScrollX = scrollX;
                        paused = true;
                    }

                    player.seekTo((int) seekTime, MediaPlayer.SEEK_CLOSEST);

                    if (paused) {
                        player.pause();
                        animator.pause();
                        // Each new offset cancels the pending settled call and schedules it again,
                        // so playback resumes 100 ms after the last movement.
                        handler.removeCallbacks(settled);
                        handler.postDelayed(settled, 100);
                    } else {
                        // Clearing every queued callback and message drops any pending settled
                        // call and the running message-1 loop, so the send below leaves one loop
                        // alive rather than stacking them.
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(1);
                        player.start();
                        animator.start();
                    }

                }

            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false in every case leaves the gesture to the scroll view itself, so
                // this listener only pauses and resumes playback around it.
                switch (event.getAction()) {

                    // On release playback restarts from the latest seekTime with one fresh
                    // message-1 loop, without waiting for the settled callback.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (player != null) {
                            handler.removeCallbacksAndMessages(null);
                            handler.sendEmptyMessage(1);
                            player.seekTo((int) seekTime, MediaPlayer.SEEK_CLOSEST);
                            player.start();
                            animator.start();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (null == player) {
                            return false;
                        }
                        // While dragging, the player and marker hold still at seekTime, so the
                        // frame shown follows the strip.
                        animator.pause();
                        player.pause();
                        player.seekTo((int) seekTime, MediaPlayer.SEEK_CLOSEST);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        backButton.setOnClickListener(v -> finish());

        okButton.setOnClickListener(v -> {
            // seekTime is in ms, so the value passed is that count times 1000; with no scrolling
            // it is 0.
            clip.applyCrop(clip.getPath(), (long) (seekTime * 1000));
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        animator.cancel();
        if(null!=clip){
            clip.release();
            clip=null;
        }
        // player stays null when no surface ever appeared, and then there is nothing to stop.
        if(null!= player){
            player.stop();
            player.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(null!=player){
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback on return even if a drag had paused it before leaving; the marker
        // animator is not touched here.
        if(null!=player && !player.isPlaying()){
            player.start();
        }
    }

    public void play(Surface surface) {
        // Without a clip path there is nothing to play, so player stays null and every listener
        // above does nothing.
        if (null == clip || null == clip.getPath()) {
            return;
        }

        player = new MediaPlayer();
        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        try {
            player.setDataSource(clip.getPath());
            player.setSurface(surface);
            // prepare blocks until the media is ready, so getDuration below is valid; looping
            // wraps playback to the start at the media's end.
            player.prepare();
            player.setLooping(true);
            renderView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
            renderView.setDisplayRatio(0);
            renderView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
            renderView.requestLayout();

            player.start();
            handler.sendEmptyMessage(1);
            durationMs = player.getDuration();
            // Sizes the strip so 240 dp of it spans clip.duration seconds. Example: 240 dp = 720
            // px, durationMs 20000, clip.duration 10 and thumbWidth 60 give 720 × 20000 / 1000 /
            // 10 / 60 = 24 thumbnails, a 1440 px strip in which 720 px covers half the media.
            int maxTotalImage = Math.round(DisplayUtils.dp2px(this, 240) * durationMs / 1000f / clip.duration / AppConstants.thumbWidth);

            thumbCount = maxTotalImage;
            loadThumbnails(maxTotalImage);
            animator.start();

        } catch (IOException e) {
            // An IOException skips the duration, thumbnails and marker start, so durationMs and
            // thumbCount stay 0 and the user only sees the toast.
            e.printStackTrace();
            ToastHelper.show(this, getResources().getString(R.string.jianying_VideoPlayerActivity_info_playError));
        }
    }
}
