package com.lansosdk.box;

import selviria.ad.clip.MediaClip;

/** Stand-in for the video SDK's listener of the same name (the SDK is not served). */
public interface OnLSOAexImageChangedListener {
    void onAexPlayerAexImageChanged(int position, MediaClip aexImage);
}
