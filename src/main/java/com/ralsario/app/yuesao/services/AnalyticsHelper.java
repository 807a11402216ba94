package com.ralsario.app.yuesao.services;

import android.util.Log;

/** Analytics hooks: the calls carry no data, so each is logged. */
public class AnalyticsHelper {
    private static final String TAG = "AnalyticsHelper";

    public static void onUserAction() {
        Log.i(TAG, "userAction");
    }

    public static void onEvent() {
        Log.i(TAG, "event");
    }

    public static void track() {
        Log.i(TAG, "track");
    }
}
