package utils.webview;

/**
 * Declared final, so no other class can extend it.
 */
public final class WebViewUtils {


}
