package com.lansosdk.box;

/** Stand-in for the video SDK's listener of the same name (the SDK is not served). */
public interface OnBridaTixSDKPlayCompletedListener {
    void onBridaTixSDKPlayCompleted();
}
