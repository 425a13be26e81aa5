package selviria.ad.listener;

/** Hears one template's download: started, all files saved, or failed. */
public interface LoadAssetListener {
    void onPrepare();

    void onLoadComplete();

    void onLoadFailed(Throwable throwable);
}
