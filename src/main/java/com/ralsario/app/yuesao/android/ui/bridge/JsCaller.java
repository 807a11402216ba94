package com.ralsario.app.yuesao.android.ui.bridge;

/**
 * Page-level API: calls JavaScript in the page this screen shows.
 */
public interface JsCaller {
    void executeJs(String js);

    void callJs(String method, Object params);

    void callJsWithString(String method, String param);
}
