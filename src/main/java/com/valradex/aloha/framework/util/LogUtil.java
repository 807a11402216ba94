/*
 * Debug-gated logging wrapper. initLogConfig switches output on only for debuggable builds, and
 * each method passes the message through String.valueOf.
 */
package com.valradex.aloha.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * 日志工具：只在可调试的应用中输出，允许 msg 为 null
 */
public class LogUtil {

    /**
     * Starts as true, so logs made before initLogConfig are printed.
     */
    private static boolean sEnabled = true;

    public static void initLogConfig(Context context) {
        sEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null message into "null", so Log never receives null.
        if (sEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (sEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (sEnabled) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (sEnabled) Log.e(tag, String.valueOf(msg));
    }
}
