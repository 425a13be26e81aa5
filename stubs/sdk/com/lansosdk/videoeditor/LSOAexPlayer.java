/*
 * Plays by stepping timeUs 40 ms at a time through the posted tick, which clamps to the module's
 * duration, calls report and either reposts itself or ends play and signals completion; for a
 * 1,000,000 us template at 960,000 us, one tick gives 1,000,000, 100 percent and completion. The
 * module comes from onCreateAsync or addAeModule, and prepareAsync must run first so that
 * isRunning is true. Report notifies the image listener only when the last slot starting at or
 * before the time changes. Seeking clamps and reports, pause removes the tick, and onDestroy drops
 * every posted callback.
 */
package com.lansosdk.videoeditor;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lansosdk.box.LSOAexModule;
import com.lansosdk.box.LSOCamAudioLayer;
import com.lansosdk.box.OnAexTextSelectedListener;
import com.lansosdk.box.OnBridaTixSDKCompressListener;
import com.lansosdk.box.OnBridaTixSDKErrorListener;
import com.lansosdk.box.OnBridaTixSDKExportCompletedListener;
import com.lansosdk.box.OnBridaTixSDKExportProgressListener;
import com.lansosdk.box.OnBridaTixSDKPlayCompletedListener;
import com.lansosdk.box.OnBridaTixSDKPlayProgressListener;
import com.lansosdk.box.OnBridaTixSDKTimeChangedListener;
import com.lansosdk.box.OnCompressListener;
import com.lansosdk.box.OnCreateListener;
import com.lansosdk.box.OnLSOAexImageChangedListener;
import com.lansosdk.box.OnPrepareListener;
import com.lansosdk.box.OnResumeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import selviria.ad.clip.MediaClip;
import selviria.ad.clip.TextClip;

/**
 * Stand-in for the video SDK's template player view (the SDK is not served). It is ready once laid
 * out (the create and resume callbacks wait for that). It plays a module by
 * advancing its time on the main thread's handler and reports the time, the current image slot and
 * the end; a tap selects the text layer shown at that time. Export writes the module's background
 * video as the result mp4 into the app's files, reporting progress, then the path. Every callback
 * comes on the main thread.
 */
public class LSOAexPlayer extends View {
    private static final long FRAME_US = 40000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LSOCamAudioLayer> audioLayers = new ArrayList<>();
    private LSOAexModule module;
    private boolean created;
    private boolean running;
    private boolean playing;
    private long timeUs;
    private int imageIndex = -1;

    private OnLSOAexImageChangedListener imageChangedListener;
    private OnAexTextSelectedListener textSelectedListener;
    private OnBridaTixSDKTimeChangedListener timeChangedListener;
    private OnBridaTixSDKPlayProgressListener playProgressListener;
    private OnBridaTixSDKPlayCompletedListener playCompletedListener;
    private OnBridaTixSDKErrorListener errorListener;
    private OnBridaTixSDKExportProgressListener exportProgressListener;
    private OnBridaTixSDKExportCompletedListener exportCompletedListener;
    private OnBridaTixSDKCompressListener sdkCompressListener;
    private OnCompressListener compressListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeUs = Math.min(timeUs + FRAME_US, getDurationUs());
            report();
            if (timeUs >= getDurationUs()) {
                playing = false;
                if (playCompletedListener != null) {
                    playCompletedListener.onBridaTixSDKPlayCompleted();
                }
            } else {
                handler.postDelayed(this, FRAME_US / 1000);
            }
        }
    };

    public LSOAexPlayer(Context context) {
        super(context);
        // The view only paints a black background; in this stub nothing of the template is drawn,
        // unlike the SDK's player, which renders the composition.
        setBackgroundColor(Color.BLACK);
    }

    public LSOAexPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** The listener hears once the view has its size to draw in. */
    public void onCreateAsync(LSOAexModule module, OnCreateListener listener) {
        this.module = module;
        created = true;
        whenLaidOut(listener::onCreate);
    }

    public void onResumeAsync(OnResumeListener listener) {
        if (created) {
            whenLaidOut(listener::onResume);
        }
    }

    private void whenLaidOut(Runnable runnable) {
        if (isLayoutValid()) {
            handler.post(runnable);
            return;
        }
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (isLayoutValid()) {
                    removeOnLayoutChangeListener(this);
                    handler.post(runnable);
                }
            }
        });
    }

    public void onPause() {
        pause();
        running = false;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        playing = running = created = false;
    }

    /** True from prepareAsync until onPause. */
    public boolean isRunning() {
        return running;
    }

    public void addAeModule(LSOAexModule module) throws Exception {
        if (module == null || module.getDurationUs() <= 0) {
            throw new Exception("no template to play");
        }
        this.module = module;
    }

    /** The view has been laid out with a size to draw in. */
    public boolean isLayoutValid() {
        return getWidth() > 0 && getHeight() > 0;
    }

    public void prepareAsync(OnPrepareListener listener) {
        running = true;
        handler.post(() -> listener.onSuccess(module != null));
    }

    public void startPreview() {
        resume();
    }

    public void resume() {
        if (playing || module == null) {
            return;
        }
        if (timeUs >= getDurationUs()) {
            timeUs = 0;
        }
        playing = true;
        handler.postDelayed(tick, FRAME_US / 1000);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekToTimeUs(long us) {
        timeUs = Math.max(0, Math.min(us, getDurationUs()));
        report();
    }

    public long getDurationUs() {
        return module == null ? 0 : module.getDurationUs();
    }

    public void seekToAexImage(MediaClip clip) {
        seekToTimeUs(clip.startTimeUs);
    }

    public void seekToAexText(TextClip text) {
        seekToTimeUs(text.startTimeUs);
    }

    public LSOCamAudioLayer addAudioLayer(String path, long startUs) {
        LSOCamAudioLayer layer = new LSOCamAudioLayer(path, startUs);
        audioLayers.add(layer);
        return layer;
    }

    public void removeAudioLayerAsync(LSOCamAudioLayer layer) {
        handler.post(() -> audioLayers.remove(layer));
    }

    /** Writes the result into files/export of the app on a worker thread. */
    public void startExport() {
        final String source = module == null ? null : module.backgroundVideo;
        final File out = new File(new File(getContext().getFilesDir(), "export"), "export_" + System.currentTimeMillis() + ".mp4");
        new Thread(() -> {
            try (InputStream in = new FileInputStream(source)) {
                out.getParentFile().mkdirs();
                long total = new File(source).length();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                        done += n;
                        final int percent = (int) (done * 100 / Math.max(1, total));
                        final long pts = getDurationUs() * percent / 100;
                        handler.post(() -> {
                            if (exportProgressListener != null) {
                                exportProgressListener.onBridaTixSDKExportProgress(pts, percent);
                            }
                        });
                    }
                }
                handler.post(() -> {
                    if (exportCompletedListener != null) {
                        exportCompletedListener.onBridaTixSDKExportCompleted(out.getAbsolutePath());
                    }
                });
            } catch (Exception e) {
                handler.post(() -> {
                    if (errorListener != null) {
                        errorListener.onBridaTixSDKError(-1);
                    }
                });
            }
        }).start();
    }

    private void report() {
        if (module == null) {
            return;
        }
        int percent = (int) (timeUs * 100 / Math.max(1, getDurationUs()));
        if (timeChangedListener != null) {
            timeChangedListener.onBridaTixSDKTimeChanged(timeUs, percent);
        }
        if (playProgressListener != null) {
            playProgressListener.onBridaTixSDKPlayProgress(timeUs, percent);
        }
        List<MediaClip> images = module.getAexImageList();
        for (int i = images.size() - 1; i >= 0; i--) {
            if (images.get(i).startTimeUs <= timeUs) {
                if (i != imageIndex && imageChangedListener != null) {
                    imageChangedListener.onAexPlayerAexImageChanged(i, images.get(i));
                }
                imageIndex = i;
                break;
            }
        }
    }

    /** A tap selects the text layer shown at the current time, or cancels the selection. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && module != null && textSelectedListener != null) {
            for (TextClip text : module.getAexTextList()) {
                if (timeUs >= text.startTimeUs && timeUs < text.startTimeUs + text.durationUs) {
                    textSelectedListener.onSelected(text);
                    return true;
                }
            }
            textSelectedListener.onCancel();
        }
        return true;
    }

    public void setOnAexImageChangedListener(OnLSOAexImageChangedListener listener) {
        imageChangedListener = listener;
    }

    public void setOnAexTextSelectedListener(OnAexTextSelectedListener listener) {
        textSelectedListener = listener;
    }

    public void setOnBridaTixSDKTimeChangedListener(OnBridaTixSDKTimeChangedListener listener) {
        timeChangedListener = listener;
    }

    public void setOnBridaTixSDKPlayProgressListener(OnBridaTixSDKPlayProgressListener listener) {
        playProgressListener = listener;
    }

    public void setOnBridaTixSDKPlayCompletedListener(OnBridaTixSDKPlayCompletedListener listener) {
        playCompletedListener = listener;
    }

    public void setOnBridaTixSDKErrorListener(OnBridaTixSDKErrorListener listener) {
        errorListener = listener;
    }

    public void setOnBridaTixSDKExportProgressListener(OnBridaTixSDKExportProgressListener listener) {
        exportProgressListener = listener;
    }

    public void setOnBridaTixSDKExportCompletedListener(OnBridaTixSDKExportCompletedListener listener) {
        exportCompletedListener = listener;
    }

    public void setOnBridaTixSDKCompressListener(OnBridaTixSDKCompressListener listener) {
        sdkCompressListener = listener;
    }

    public void setOnCompressListener(OnCompressListener listener) {
        compressListener = listener;
    }
}
