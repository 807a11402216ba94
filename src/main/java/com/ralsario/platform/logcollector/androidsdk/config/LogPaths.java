package com.ralsario.platform.logcollector.androidsdk.config;

/** Where the log files go; null until the collector is started. */
public class LogPaths {
    public static String logDir;
}
