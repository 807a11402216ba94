package com.ralsario.app.yuesao.android.ui.web;

import android.app.Activity;

import com.ralsario.app.yuesao.android.ui.widget.CustomWebView;
import com.valradex.aloha.framework.util.LogUtil;

/**
 * Observation hook for every URL a CustomWebView loads; it logs the route and never loads itself.
 */
public final class UrlRouter {
    private UrlRouter() {
    }

    public static void route(Activity activity, String url, CustomWebView webView) {
        LogUtil.i("UrlRouter", (activity == null ? "-" : activity.getClass().getSimpleName()) + " -> " + url);
    }
}
