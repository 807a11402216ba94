package com.ralsario.app.yuesao.android.ui.web.init;

import android.content.Context;
import android.net.Uri;

import com.ralsario.app.yuesao.android.AppApplication;
import com.qihoo360.replugin.c;
import com.valradex.aloha.framework.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * H5 pre-cache: pages and their files stored under filesDir/precache/&lt;host&gt;/&lt;path&gt; are
 * served from there instead of the network while pre-cache is enabled.
 */
public final class AppInitializer {
    private static final String FAILED_HTML = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>加载失败</title></head>"
            + "<body style=\"text-align:center;padding-top:40%\"><p>网络不给力，页面加载失败</p>"
            + "<button onclick=\"JsObject.reload()\">重新加载</button></body></html>";
    private static volatile boolean preCacheEnabled = true;
    private static File cacheRoot;

    private AppInitializer() {
    }

    /** Prepares the cache root and the failed page that CustomWebView loads offline. */
    public static void init() {
        Context app = AppApplication.getAppInstance();
        cacheRoot = new File(app.getFilesDir(), "precache");
        cacheRoot.mkdirs();
        File failed = new File((c.b != null ? c.b : app).getFilesDir(), "failed.html");
        if (!failed.exists()) {
            try (FileOutputStream out = new FileOutputStream(failed)) {
                out.write(FAILED_HTML.getBytes("UTF-8"));
            } catch (Exception e) {
                LogUtil.w("AppInitializer", "failed.html not written: " + e.getMessage());
            }
        }
    }

    public static void enablePreCache() {
        preCacheEnabled = true;
    }

    public static void disablePreCache() {
        preCacheEnabled = false;
    }

    /** The cached file for url (query and fragment ignored), or null when there is none. */
    public static Uri getLocalFileUri(String url) {
        if (!preCacheEnabled || cacheRoot == null || url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null || uri.getPath() == null) {
            return null;
        }
        File file = new File(new File(cacheRoot, uri.getHost()), uri.getPath());
        return file.isFile() ? Uri.fromFile(file) : null;
    }
}
