package com.ralsario.app.yuesao.android.ui.bridge;

import com.ralsario.app.yuesao.android.ui.widget.CustomWebView;
import com.valradex.aloha.framework.network.GsonParser;

/**
 * Turns calls into javascript: URLs that the web view runs on the UI thread. An object is passed
 * as JSON (a String becomes a quoted literal, null no argument); a string param is passed in
 * single quotes.
 */
public class JsBridge implements JsCaller, FragmentCallback {
    private final CustomWebView webView;

    public JsBridge(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public void executeJs(String js) {
        if (webView == null || js == null) {
            return;
        }
        final String command = js.startsWith("javascript:") ? js : "javascript:" + js;
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.executeJS(command);
            }
        });
    }

    @Override
    public void callJs(String method, Object params) {
        executeJs(method + "(" + (params == null ? "" : GsonParser.toJson(params)) + ")");
    }

    @Override
    public void callJsWithString(String method, String param) {
        String escaped = param == null ? "" : param.replace("\\", "\\\\").replace("'", "\\'");
        executeJs(method + "('" + escaped + "')");
    }

    @Override
    public void callJs(String method) {
        callJs(method, null);
    }

    @Override
    public void callJsWithObject(String method, Object data) {
        callJs(method, data);
    }
}
