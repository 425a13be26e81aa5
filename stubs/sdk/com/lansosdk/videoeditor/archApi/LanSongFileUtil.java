package com.lansosdk.videoeditor.archApi;

import java.io.File;

/** Stand-in for the video SDK's file helper (the SDK is not served). */
public class LanSongFileUtil {
    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }
}
