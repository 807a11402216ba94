package com.ralsario.app.yuesao.services;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/** Analytics hooks: the calls carry no data, so each is counted and logged. */
public class AnalyticsHelper {
    private static final String TAG = "AnalyticsHelper";
    static final AtomicInteger userActions = new AtomicInteger();
    static final AtomicInteger events = new AtomicInteger();
    static final AtomicInteger tracks = new AtomicInteger();

    public static void onUserAction() {
        log("userAction", userActions.incrementAndGet());
    }

    public static void onEvent() {
        log("event", events.incrementAndGet());
    }

    public static void track() {
        log("track", tracks.incrementAndGet());
    }

    private static void log(String kind, int count) {
        try {
            Log.i(TAG, kind + " #" + count);
        } catch (Throwable ignored) {
        }
    }
}
