package app.resource.dialog

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class UrlOverrideWebViewClient: WebViewClient() {
    /**
     * Force all web requests to happen within this WebView.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Reloading the request in the same view and returning true keeps link navigation inside
        // this WebView instead of handing it to another app.
        view.loadUrl(request.url.toString())
        return true
    }
}
