/*
 * Callback for when a WebView finishes loading a page URL.
 */
package com.valradex.aloha.android.ui.web.webinterface;

import android.webkit.WebView;

public interface WebViewLoadFinished {
    public void onPageFinished(WebView view, String url);
}
