package com.lansosdk.box;

/** Stand-in for the video SDK's audio layer (the SDK is not served): a file mixed in from startUs. */
public class LSOCamAudioLayer {
    public final String path;
    public final long startUs;

    public LSOCamAudioLayer(String path, long startUs) {
        this.path = path;
        this.startUs = startUs;
    }
}
