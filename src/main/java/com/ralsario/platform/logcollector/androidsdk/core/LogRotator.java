package com.ralsario.platform.logcollector.androidsdk.core;

import com.ralsario.platform.logcollector.androidsdk.config.LogPaths;
import com.ralsario.platform.logcollector.androidsdk.config.LogSettings;
import com.ralsario.platform.logcollector.androidsdk.util.LogFiles;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Archives the active log file once it is past LogSettings.maxFileSize or was started on an
 * earlier day. The active file is the writer's current one, else the newest "app-<yyyyMMdd>-*.log".
 */
public class LogRotator {
    private static File active;
    private static long size;
    private static String day;

    /** Finds the active file with its size and start day; creates the folder if missing. */
    public static void prepare() {
        synchronized (LogWriter.LOCK) {
            active = null;
            if (LogPaths.logDir == null) {
                return;
            }
            new File(LogPaths.logDir).mkdirs();
            active = LogWriter.getInstance().current;
            if (active == null || !active.getParent().equals(LogPaths.logDir)) {
                active = null;
                for (File f : LogFiles.listFiles(LogPaths.logDir)) {
                    String name = f.getName();
                    if (name.matches("app-\\d{8}-.*\\.log")
                            && (active == null || name.compareTo(active.getName()) > 0)) {
                        active = f;
                    }
                }
            }
            if (active != null) {
                size = active.length();
                day = active.getName().substring(4, 12);
            }
        }
    }

    public static boolean needsRotate() {
        return active != null && (size > LogSettings.maxFileSize || day.compareTo(today()) < 0);
    }

    /** Renames the active file to an archive name; the writer goes on in a fresh file. */
    public static boolean rotate(String logDir) {
        synchronized (LogWriter.LOCK) {
            if (active == null || logDir == null || !active.exists()) {
                return false;
            }
            LogWriter writer = LogWriter.getInstance();
            if (active.equals(writer.current)) {
                writer.closeCurrent();
            }
            String stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
            String name = active.getName().replace(".log", "-" + stamp + ".bak");
            boolean done = active.renameTo(new File(logDir, name));
            active = null;
            return done;
        }
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
