package com.lansosdk.box;

/** Stand-in for the video SDK's listener of the same name (the SDK is not served). */
public interface OnBridaTixSDKCompressListener {
    void onCompressProgress(int percent, int index, int total);

    void onCompressCompleted();
}
