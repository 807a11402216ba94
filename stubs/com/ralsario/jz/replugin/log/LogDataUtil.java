// Stand-in for the host's page-timing log: records how long each page was shown.
package com.ralsario.jz.replugin.log;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LogDataUtil {

    private static final Map<String, Long> RESUMED = new HashMap<>();

    public static synchronized void onResume(Context context, String page, Map<String, String> data) {
        RESUMED.put(page, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Context context, String page, Map<String, String> data) {
        Long start = RESUMED.remove(page);
        if (start != null) {
            Log.i("LogDataUtil", page + " shown " + (SystemClock.elapsedRealtime() - start) + " ms " + data);
        }
    }
}
