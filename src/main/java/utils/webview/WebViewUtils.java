package utils.webview;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Declared final, so no other class can extend it.
 */
public final class WebViewUtils {

    /** Readies a WebView for the app's pages: scripts and storage on, links open in it. */
    @SuppressLint("SetJavaScriptEnabled")
    public static void init(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
