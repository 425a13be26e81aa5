/*
 * Holds one AE-export composition together with the optional background video, MV video with mask,
 * and audio that accompany it. prepareAsync hands a file path or stream to AexJsonLoader with a
 * callback that receives this object. The getters read aexComposition, which this class never
 * assigns itself, so it must be non-null before they are called. setBackGroundVideo starts a
 * BackgroundSegmenter, and release stops it.
 */
package com.lansosdk.box;

import android.content.Context;

import com.lansosdk.LanSongAe.loader.AexJsonLoader;
import com.lansosdk.aex.AexComposition;
import com.lansosdk.aex.AexImageLayer;
import com.lansosdk.aex.AexTextLayer;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LSOAexSegmentModule {

    public AexComposition aexComposition;

    public OnAexJsonPrepareListener prepareListener = null;

    public MediaProbe backgroundVideo = null;
    public MvVideoSource mvVideo;

    public BackgroundSegmenter backgroundSegmenter = null;


    public List<AexImageLayer> imageList = null;
    public String jsonPath;
    public InputStream jsonStream;

    public String audioPath;

    /**
     * 通过文件路径加载一个json
     *
     * @param path 存放json的路径
     */
    public LSOAexSegmentModule(String path) {
        this.jsonPath = path;
    }

    public LSOAexSegmentModule(InputStream inputStream) {
        this.jsonStream = inputStream;
    }

    /**
     * 异步准备
     *
     * @param context  上下文
     * @param listener 准备好的回调
     */
    public void prepareAsync(Context context, OnAexJsonPrepareListener listener) {
        this.prepareListener = listener;
        // With a null listener nothing is loaded, since there would be no one to report the result
        // to.
        if (this.prepareListener == null) {
            return;
        }
        // When both a path and a stream are set, the path wins and the stream is ignored.
        if (jsonPath != null) {
            AexJsonLoader.loadFromFile(context, jsonPath, new JsonFileCallback(this));
        } else if (jsonStream != null) {
            AexJsonLoader.loadFromStream(context, jsonStream, new JsonStreamCallback(this));
        } else {
            // With neither source set, failure is reported synchronously on the caller's thread.
            this.prepareListener.onPrepared(false, null);
        }
    }

    /**
     * 设置背景视频
     *
     * @throws Exception
     */
    public void setBackGroundVideo(String videoPath) throws Exception {

        MediaProbe video = new MediaProbe(videoPath);
        // If prepare fails, the earlier background video and segmenter are left untouched.
        if (video.prepare()) {
            backgroundVideo = video;
            // The old segmenter is released before the new one starts, so at most one runs per
            // module.
            if (backgroundSegmenter != null) {
                backgroundSegmenter.release();
                backgroundSegmenter = null;
            }
            backgroundSegmenter = new BackgroundSegmenter(video);
            backgroundSegmenter.start();
        }
    }

    /**
     * 添加一个mv视频及其遮罩视频
     *
     * @throws Exception
     */
    public void setMvVideo(String videoPath, String maskPath) throws Exception {
        // Both files must exist; otherwise any earlier mvVideo stays in place.
        if (FileUtils.fileExists(videoPath) && FileUtils.fileExists(maskPath)) {
            mvVideo = new MvVideoSource(videoPath, maskPath);
        }
    }

    public void setSegmentMode(LSOBodySegmentMode mode) {
        if (mode == LSOBodySegmentMode.FAST) {
            SegmentModeSwitch.useFastMode();
        } else {
            SegmentModeSwitch.useNormalMode();
        }
    }

    /**
     * 设置附加音乐, 文件存在且含有音频时才生效
     */
    public void addAudioPath(String audioPath) {
        MediaProbe videoInfo = new MediaProbe(audioPath);
        // The probe is built before the existence check, but audioPath changes only if the file
        // exists, prepares and has an audio track.
        if (FileUtils.fileExists(audioPath) && videoInfo.prepare()) {
            if (videoInfo.hasAudio()) {
                this.audioPath = audioPath;
            }
        }
    }

    /**
     * 返回图片列表, 只包含第一张图片.
     */
    public List<AexImageLayer> getAexImageList() {
        synchronized (this) {
            // The list is built once and cached, so later calls return the same single-element
            // list. With no image layers, imageList stays null and null is returned.
            if (imageList == null && aexComposition.getImageLayers().size() > 0) {
                imageList = new ArrayList<>();
                imageList.add(aexComposition.getImageLayers().get(0));// 默认只会有一张图片
            }
            return imageList;
        }
    }

    /**
     * 返回当前的多个文字图层
     */
    public List<AexTextLayer> getAexTextList() {
        synchronized (this) {
            return aexComposition.getTextLayers();
        }
    }

    /**
     * 获取宽度.
     */
    public int getWidth() {
        return aexComposition.getWidth();
    }

    /**
     * 获取高度.
     */
    public int getHeight() {
        return aexComposition.getHeight();
    }


    /**
     * 返回总时长(微秒)
     */
    public long getDurationUs() {
        return aexComposition.getDurationUs();
    }


    public final List<AexImageLayer> getAexLayers() {
        synchronized (this) {
            return aexComposition.getImageLayers();
        }
    }

    @Override
    public String toString() {
        String str = "";
        if (aexComposition != null) {

            for (AexImageLayer aexLayer : aexComposition.getImageLayers()) {
                // Each image layer adds one line; with no composition the result is an empty
                // string.
                str += "* 图片名字: " + aexLayer.getName() + " width: " + aexLayer.getWidth() + " height: " + aexLayer.getHeight() + " 开始时间(start Time):" + aexLayer.getStartTime() +
                        " 时长(duration):" + aexLayer.getDuration();
                str += "\n";
            }
        }
        return str;
    }

    public void release() {
        // Only the segmenter is freed; the composition, probes and stream are left as they are.
        if (backgroundSegmenter != null) {
            backgroundSegmenter.release();
            backgroundSegmenter = null;
        }
    }

    public static boolean fileExist(String path) {
        // A null path yields false instead of reaching the File constructor.
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }
}
