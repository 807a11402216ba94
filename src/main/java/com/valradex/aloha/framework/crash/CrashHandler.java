/*
 * Process-wide uncaught-exception handler. init installs it and remembers the previous handler. On
 * a crash it logs the stack trace, appends it with the thread name and time to crash.log in
 * internal storage, and then hands off to the previous handler. If there was no previous handler,
 * it kills the process.
 */
package com.valradex.aloha.framework.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 未捕获异常处理：记录堆栈到 crash.log，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
        // Calling init again does not re-chain; otherwise this handler would become its own
        // previous handler and loop on a crash.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        // Opened in append mode, so crash.log collects every crash. If init never ran, the null
        // context fails inside the try and the failure is only logged.
        try (PrintWriter out = new PrintWriter(new FileWriter(
                new File(mContext.getFilesDir(), "crash.log"), true))) {
            out.println("---- " + new Date() + " thread " + thread.getName());
            ex.printStackTrace(out);
        } catch (Exception e) {
            Log.e(TAG, "cannot write crash.log", e);
        }
        // The previous handler gets the same thread and throwable, so the system's normal crash
        // handling still happens.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
