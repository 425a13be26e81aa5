package com.gl.happyalbum.data;

/** Whether an ad follows the splash (is_show 1) and which kind (ad_type: 1 video, 3 dialog). */
public class AfterSplashAdConfig {
    private int is_show;
    private int ad_type;

    public int is_show() {
        return is_show;
    }

    public int getAd_type() {
        return ad_type;
    }
}
