package com.ralsario.app.yuesao.android.ui.bridge;

/**
 * Fragment-level API: calls JavaScript in the page a fragment shows.
 */
public interface FragmentCallback {
    void callJs(String method);

    void callJsWithObject(String method, Object data);

    void callJsWithString(String method, String data);
}
