package utils.webview

import android.os.Bundle
import android.webkit.WebView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseActivity

/** Shows the web page at its "url" extra; routed at /module_mine/index/secrets and /module_task/page. */
@Route(path = "/module_mine/index/secrets")
class WebPageActivity : BaseActivity() {

    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        WebViewUtils.init(webView)
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
