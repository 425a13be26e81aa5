package selviria.ad.clip;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import com.lansosdk.box.OnBridaTixSDKThumbnailBitmapListener;
import com.lansosdk.videoeditor.MediaInfo;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * One image slot of a template (the video SDK's AE image layer): where it sits in the template,
 * how long it lasts, and the picture or video the user put in it, a video being read from a start
 * time for the slot's duration.
 */
public class MediaClip {
    public final int index;
    public final String name;
    /** Where the slot starts in the template. */
    public final long startTimeUs;
    /** Seconds the slot lasts; a video in it is cut to a window this long. */
    public float duration;
    private String path;
    private boolean video;
    private long cropStartUs;
    private Object tag;
    private volatile boolean released;

    public MediaClip(int index, String name, long startTimeUs, float duration) {
        this.index = index;
        this.name = name;
        this.startTimeUs = startTimeUs;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }

    /** Where the window of a video starts in its file. */
    public long getCropStartUs() {
        return cropStartUs;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Puts the file at path into the slot, read from startUs; throws when there is no such file. */
    public void updatePath(String path, long startUs) throws Exception {
        if (path == null || !new File(path).exists()) {
            throw new FileNotFoundException(path);
        }
        applyCrop(path, startUs);
    }

    public void applyCrop(String path, long startUs) {
        MediaInfo info = new MediaInfo(path);
        video = info.prepare() && info.getWidth() > 0;
        this.path = path;
        cropStartUs = startUs;
    }

    /**
     * count frames spread over the whole video, each handed over on the main thread as it is
     * read, then onCompleted (false when stopped by release or unreadable).
     */
    public void extractThumbnails(final int count, final OnBridaTixSDKThumbnailBitmapListener listener) {
        released = false;
        final Handler main = new Handler(Looper.getMainLooper());
        final String source = path;
        new Thread(() -> {
            boolean ok = false;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(source);
                long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
                for (int i = 0; i < count && !released; i++) {
                    final Bitmap frame = retriever.getFrameAtTime(durationUs * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (frame != null) {
                        main.post(() -> listener.onThumbnailBitmap(frame));
                    }
                }
                ok = !released;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            final boolean result = ok;
            main.post(() -> listener.onCompleted(result));
        }).start();
    }

    /** Stops a thumbnail extraction that is running; the slot keeps its media. */
    public void release() {
        released = true;
    }
}
