// Stand-in for the host's WebView helper: tears a web view down.
package com.ralsario.jz.utils;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewUtils {

    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
