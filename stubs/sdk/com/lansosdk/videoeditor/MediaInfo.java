package com.lansosdk.videoeditor;

import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * Stand-in for the video SDK's media probe (the SDK is not served): width, height and duration of
 * a video file through the platform's MediaMetadataRetriever.
 */
public class MediaInfo {
    private final String path;
    private int width;
    private int height;
    private long durationUs;

    public MediaInfo(String path) {
        this.path = path;
    }

    /** False when the file is missing or unreadable or has no duration. */
    public boolean prepare() {
        if (path == null || !new File(path).exists()) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return false;
            }
            durationUs = Long.parseLong(duration) * 1000;
            width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return durationUs > 0;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDurationUs() {
        return durationUs;
    }

    /** The file's duration, which for a sound file is its audio track's. */
    public long getAudioTrackDurationUs() {
        return durationUs;
    }
}
