package com.lansosdk.box;

import selviria.ad.clip.TextClip;

/** Stand-in for the video SDK's listener of the same name (the SDK is not served). */
public interface OnAexTextSelectedListener {
    void onSelected(TextClip textClip);

    void onCancel();
}
