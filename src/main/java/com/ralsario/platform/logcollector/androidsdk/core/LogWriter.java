/*
 * Runs one daemon thread that drains queue and appends each line to a file in LogPaths.logDir. A
 * new timestamped file is opened lazily on the first line after a close. Producers only put
 * strings on queue, and the ROLL_FILE string closes the current file instead of being written.
 * Every file operation runs under LOCK, which LogRotator also takes so it can close and rename the
 * active file without racing a write.
 */
package com.ralsario.platform.logcollector.androidsdk.core;

import android.util.Log;

import com.ralsario.platform.logcollector.androidsdk.config.LogPaths;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The single writer thread: takes lines from queue and appends them to the current file in
 * LogPaths.logDir. The ROLL_FILE marker closes the current file; the next line starts a new one.
 */
public class LogWriter implements Runnable {
    public static final String TAG = "LogWriter";
    public static final String ROLL_FILE = "58RALSARIO_APPLOGCOLLECTOR_SDK_ROLLFILE";
    /**
     * Shared with LogRotator so that rotation and writing never touch current at the same time.
     */
    static final Object LOCK = new Object();
    private static final LogWriter INSTANCE = new LogWriter();

    /**
     * Set by start and cleared when the thread exits, so start can launch a new thread after an
     * interruption.
     */
    public volatile boolean enabled;
    public final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
    /**
     * Package-visible so LogRotator can tell whether the file it archives is the one open here.
     */
    File current;
    private Writer out;

    public static LogWriter getInstance() {
        return INSTANCE;
    }

    /** Starts the writer thread once. */
    public synchronized void start() {
        // The synchronized method and this flag together make repeated start calls launch only one
        // thread.
        if (!enabled) {
            enabled = true;
            Thread thread = new Thread(this, TAG);
            // A daemon thread never keeps the process alive.
            thread.setDaemon(true);
            thread.start();
        }
    }

    @Override
    public void run() {
        try {
            while (true) {
                // take blocks until a line is queued; interrupting the thread is the only way out
                // of the loop.
                String line = queue.take();
                synchronized (LOCK) {
                    if (ROLL_FILE.equals(line)) {
                        closeCurrent();
                    } else {
                        write(line);
                    }
                }
            }
        } catch (InterruptedException e) {
            Log.w(TAG, "writer stopped");
        } finally {
            synchronized (LOCK) {
                closeCurrent();
            }
            enabled = false;
        }
    }

    private void write(String line) {
        try {
            // If logDir changed after the file was opened, the old file is closed and the line
            // goes to a new file in the new folder.
            if (out != null && !current.getParent().equals(LogPaths.logDir)) {
                closeCurrent();
            }
            if (out == null) {
                if (LogPaths.logDir == null) {
                    // With no folder set, the line is dropped.
                    return;
                }
                File dir = new File(LogPaths.logDir);
                dir.mkdirs();
                current = newFile(dir);
                out = new FileWriter(current, true);
            }
            out.write(line);
            out.write('\n');
            // Flushing after every line keeps the file complete if the process dies, at the cost
            // of one write per line.
            out.flush();
        } catch (IOException e) {
            Log.w(TAG, "write failed", e);
            // After a failure the file is closed, so the next line tries a fresh file.
            closeCurrent();
        }
    }

    /** Closes the current file; called under LOCK. */
    void closeCurrent() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
        out = null;
        current = null;
    }

    private static File newFile(File dir) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US);
        long time = System.currentTimeMillis();
        File file;
        do {
            // Names follow app-yyyyMMdd-HHmmss-SSS.log, and LogRotator reads the day from
            // characters 4 to 12. If a name is taken, the time steps by one millisecond, for
            // example -123 then -124, until a free name turns up.
            file = new File(dir, "app-" + format.format(new Date(time++)) + ".log");
        } while (file.exists());
        return file;
    }
}
