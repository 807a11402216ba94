package com.ralsario.platform.logcollector.androidsdk.config;

/** Limits of the log collector. */
public class LogSettings {
    /** Number of log files kept by the alarm's clean-up. */
    public static int maxFiles = 5;
    /** Size past which the active file is archived. */
    public static long maxFileSize = 1024 * 1024;
}
