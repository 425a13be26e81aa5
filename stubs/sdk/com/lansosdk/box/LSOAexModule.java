package com.lansosdk.box;

import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.archApi.LanSongFileUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import selviria.ad.clip.MediaClip;
import selviria.ad.clip.TextClip;

/**
 * Stand-in for the video SDK's AE template module (the SDK is not served). Built like the SDK's
 * LSOAexSegmentModule: from the template's data.json (an AE/Lottie composition: fr, ip, op, w, h,
 * layers; layer ty 2 is an image slot, ty 5 a text layer whose text is t.d.k[0].s.t), then the
 * background video, the MV video with its mask and the music are set.
 */
public class LSOAexModule {
    public final String jsonPath;
    public String backgroundVideo;
    public String mvVideo;
    public String mvMaskVideo;
    public String audioPath;
    private final int width;
    private final int height;
    private final long durationUs;
    private final List<MediaClip> imageList = new ArrayList<>();
    private final List<TextClip> textList = new ArrayList<>();

    /** Reads the slots of the composition at jsonPath; throws when it cannot be read. */
    public LSOAexModule(String jsonPath) throws Exception {
        this.jsonPath = jsonPath;
        JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(jsonPath).toPath()), StandardCharsets.UTF_8));
        double fr = json.getDouble("fr");
        width = json.optInt("w");
        height = json.optInt("h");
        durationUs = (long) ((json.getDouble("op") - json.optDouble("ip", 0)) / fr * 1000000);
        JSONArray layers = json.getJSONArray("layers");
        for (int i = 0; i < layers.length(); i++) {
            JSONObject layer = layers.getJSONObject(i);
            long startUs = (long) (layer.optDouble("ip", 0) / fr * 1000000);
            double seconds = (layer.optDouble("op", 0) - layer.optDouble("ip", 0)) / fr;
            if (layer.optInt("ty") == 2) {
                imageList.add(new MediaClip(imageList.size(), layer.optString("nm"), startUs, (float) seconds));
            } else if (layer.optInt("ty") == 5) {
                String text = layer.getJSONObject("t").getJSONObject("d").getJSONArray("k")
                        .getJSONObject(0).getJSONObject("s").getString("t");
                textList.add(new TextClip(textList.size(), text, startUs, (long) (seconds * 1000000)));
            }
        }
    }

    /** Kept only when the file can be read as a video. */
    public void setBackGroundVideo(String videoPath) throws Exception {
        if (new MediaInfo(videoPath).prepare()) {
            backgroundVideo = videoPath;
        }
    }

    /** Kept only when both files exist. */
    public void setMvVideo(String videoPath, String maskPath) throws Exception {
        if (LanSongFileUtil.fileExist(videoPath) && LanSongFileUtil.fileExist(maskPath)) {
            mvVideo = videoPath;
            mvMaskVideo = maskPath;
        }
    }

    /** Kept only when the file exists. */
    public void addAudioPath(String path) {
        if (LanSongFileUtil.fileExist(path)) {
            audioPath = path;
        }
    }

    public List<MediaClip> getAexImageList() {
        return imageList;
    }

    public List<TextClip> getAexTextList() {
        return textList;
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
}
