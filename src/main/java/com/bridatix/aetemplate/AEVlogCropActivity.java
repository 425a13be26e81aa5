/*
 * Lets the user choose where a fixed-length window starts inside a material item's video. The item
 * from EditorManager.material plays looped on a TextureView over a scrolling strip of thumbnails.
 * initView first builds the marker animator and probes the file with MediaInfo, and only when that
 * probe succeeds does it attach the surface and strip listeners, so on failure no player is ever
 * created. play prepares the player asynchronously but takes duration and video size from
 * MediaInfo, so thumbnails and the message-1 window loop start without waiting for the player. OK
 * passes seekTime to applyCrop and returns result 6014; back returns 6013.
 */
package com.bridatix.aetemplate;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Message;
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
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.oldVersion.TextureRenderView2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import selviria.ad.material.MaterialItem;
import selviria.ad.model.AppConstants;
import selviria.ad.helper.EditorManager;
import selviria.ad.helper.ToastHelper;

public class AEVlogCropActivity extends BaseActivity {

    private final int mode = 1;

    private EditorManager editorManager;
    private MediaPlayer player;

    private MaterialItem clip = null;
    AECropVideoAdapter cropAdapter;
    private ObjectAnimator animator;
    /**
     * Window start in ms, set from the strip offset by the scroll listener and read by the loop,
     * the touch listener and OK; 0 until scrolled.
     */
    private float seekTime;
    /**
     * Media length in ms, derived from MediaInfo in play rather than from the player.
     */
    private int durationMs;
    private int thumbCount;
    /**
     * Offset from the previous scroll callback; seeing it again means scrolling has stopped.
     */
    private int lastScrollX;
    private boolean paused;
    /**
     * Probed in initView; supplies width, height and duration so play need not wait for the player
     * to be prepared.
     */
    private MediaInfo mediaInfo;

    RecyclerView recyclerView;

    TextView durationText;
    View transView;
    HorizontalScrollView scrollView;
    TextureRenderView2 renderView;

    ImageView backButton;
    TextView okButton;


    public AEVlogCropActivity() {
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

    private void setupSurface() {
        // Play is deferred to this callback, so no player exists until the TextureView has a
        // surface.
        renderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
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
    }

    private void startTranslationAnimation(long duration) {
        // Prepared here but started only in play: one linear 240 dp pass per duration ms, repeated
        // forever, matching the 240 dp of strip that spans clip.duration seconds.
        animator = ObjectAnimator.ofFloat(transView, "translationX", 0, DisplayUtils.dp2px(this, 240));
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
    }


    private void loadThumbnails(int total) {
        // A fresh adapter over an empty list, filled one bitmap at a time as the extractor
        // delivers them; recycled bitmaps are dropped.
        List<Bitmap> bitmaps = new ArrayList<>();
        cropAdapter = new AECropVideoAdapter(R.layout.item_ae_crop_video_pic, bitmaps);
        recyclerView.setAdapter(cropAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        clip.extractThumbnails(total, new OnBridaTixSDKThumbnailBitmapListener() {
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
        // Sets a black status bar and returns true only where a light status bar is supported.
        if (StatusBarUtil.isLightStatusBarSupported()) {
            StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.color_black));
            return true;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onHandleMessage(Message msg) {
        // Self-reposting loop, every 20 ms. Past seekTime + clip.duration*1000 ms it jumps back to seekTime,
        // but only while playing.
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
            // Reposts even while paused; only the return above, or the listeners'
            // removeCallbacksAndMessages followed by a fresh send, ends a loop.
            handler.sendEmptyMessageDelayed(1, 20);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void initView() {
        if (editorManager == null) {
            editorManager = EditorManager.getInstance(getApplicationContext());
        }
        bindViews();
        clip = editorManager.material;
        durationText.setText(clip.duration + "s");
        // Built before the MediaInfo check, so the animator exists even when initView returns
        // early.
        startTranslationAnimation((long) (clip.duration * 1000f));
        this.mediaInfo = new MediaInfo(clip.getPath());
        // After a failed probe no listener is attached, so play never runs and player stays null;
        // the clip is still released in onDestroy.
        if (!mediaInfo.prepare()) {
            toastUtil.showShort(" 资源异常,请退出重试 ...");
            return;
        }
        setupSurface();
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            // A fling comes to rest with no further callback: this one, at the resting offset,
            // resumes playback.
            private final Runnable settled = () -> onScrollChange(scrollView, scrollView.getScrollX(), scrollView.getScrollY(), 0, 0);

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (null != player) {
                    // Maps scroll offset to ms over a strip width of (thumbCount + 2) *
                    // thumbWidth px. For example, 10 thumbs at 60 px make 720; scrollX 180
                    // gives a quarter of durationMs.
                    seekTime = 1.0f * scrollX / ((thumbCount + 2) * AppConstants.thumbWidth) * durationMs;
                    player.seekTo((int) seekTime);

                    // A changed offset pauses and schedules the settled call; when it arrives at
                    // the same offset playback resumes. Example: 50, 90, then settled at 90 give
                    // pause, pause, play.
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
                        // Rescheduling on every change means playback resumes 100 ms after the
                        // last movement.
                        handler.removeCallbacks(settled);
                        handler.postDelayed(settled, 100);
                    } else {
                        // Drops the pending settled call and the running message-1 loop before
                        // sending one new message, so loops never pile up.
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
                // Always returns false, so the scroll view still scrolls; this only pauses and
                // resumes around the gesture.
                switch (event.getAction()) {

                    // Lifting the finger resumes from the latest seekTime at once, with one new
                    // loop.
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
                        // While dragging, player and marker freeze at seekTime.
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

        backButton.setOnClickListener(v -> {
            // 6013 and 6014 let the calling screen tell leaving without cropping from confirming a
            // crop.
            setResult(6013);
            finish();
        });

        okButton.setOnClickListener(v -> {
            // seekTime is in ms, so the offset passed is that count times 1000; 0 if never
            // scrolled.
            clip.applyCrop((long) (seekTime * 1000));
            setResult(6014);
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
        // Null when no surface arrived or the probe failed, and then there is nothing to stop.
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
        // Resumes playback whenever a player exists and is idle, even after a drag paused it; the
        // animator is left alone.
        if(null!=player && !player.isPlaying()){
            player.start();
        }
    }

    public void play(Surface surface) {
        // No path means no player, so the scroll and touch listeners stay inert.
        if (null == clip || null == clip.getPath()) {
            return;
        }
        player = new MediaPlayer();

        try {
            player.setDataSource(clip.getPath());
            // Surface, display size, start and looping all wait until prepareAsync completes; the
            // size comes from mediaInfo, not from the player.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    player.setSurface(surface);
                    renderView.setVideoSize(mediaInfo.getWidth(), mediaInfo.getHeight());
                    renderView.setDisplayRatio(0);
                    renderView.requestLayout();
                    player.start();
                    player.setLooping(true);
                }
            });
            player.prepareAsync();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            // This and everything below run right after prepareAsync returns, before onPrepared
            // has fired.
            handler.sendEmptyMessage(1);
            // getDurationUs is in microseconds, so dividing by 1000 gives ms: 30 000 000 µs
            // becomes 30000 ms.
            durationMs = (int) (mediaInfo.getDurationUs() / 1000);
            // Makes 240 dp of strip cover clip.duration seconds. Example: 240 dp = 480 px,
            // durationMs 30000, clip.duration 5 and thumbWidth 40 give 480 × 30000 / 1000 / 5 / 40
            // = 72 thumbnails, a 2880 px strip where 480 px spans 5 s.
            int maxTotalImage = Math.round(DisplayUtils.dp2px(this, 240) * durationMs / 1000f / clip.duration / AppConstants.thumbWidth);
            thumbCount = maxTotalImage;
            loadThumbnails(maxTotalImage);
            animator.start();

        } catch (IOException e) {
            // Only a setDataSource failure lands here; it skips the loop, thumbnails and marker,
            // and the user sees the toast.
            e.printStackTrace();
            ToastHelper.show(this, getResources().getString(R.string.jianying_VideoPlayerActivity_info_playError));
        }
    }
}
