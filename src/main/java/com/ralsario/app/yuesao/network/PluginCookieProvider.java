/*
 * Reads and writes cookies through the WebView CookieManager singleton, so values are shared with
 * every web view in the process.
 */
package com.ralsario.app.yuesao.network;

import android.webkit.CookieManager;

import com.ralsario.jz.replugin.iprovider.IPluginCookie;

/**
 * Serves the plug-in's web cookies to the host.
 */
public class PluginCookieProvider implements IPluginCookie {
    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public void setCookie(String url, String value) {
        CookieManager.getInstance().setCookie(url, value);
        // flush writes the new cookie to storage right away instead of waiting for the manager's
        // periodic sync.
        CookieManager.getInstance().flush();
    }
}
