/*
 * Resolves the app's root directory and creates tmp and webcache folders under it. Each path ends
 * with a slash. The getters return null until init has run.
 */
package com.valradex.aloha.framework;

import android.content.Context;

import com.valradex.aloha.android.AlohaApplication;

import java.io.File;

/**
 * 应用目录：根目录、临时目录、网页缓存目录，路径均以 "/" 结尾
 */
public class AlohaPath {

    private static String sRootPath;
    private static String sTmpPath;
    private static String sWebCachePath;

    public static void init() {
        Context context = AlohaApplication.getInstance();
        File root = context.getExternalFilesDir(null);
        // Falls back to internal storage when external files storage is unavailable.
        if (root == null) {
            root = context.getFilesDir();
        }
        sRootPath = dir(root.getAbsolutePath() + "/");
        sTmpPath = dir(sRootPath + "tmp/");
        sWebCachePath = dir(sRootPath + "webcache/");
    }

    private static String dir(String path) {
        // The result of mkdirs is not checked; a directory that already exists is fine.
        new File(path).mkdirs();
        return path;
    }

    public static String getTmpPath() {
        return sTmpPath;
    }

    public static String getWebCachePath() {
        return sWebCachePath;
    }
}
