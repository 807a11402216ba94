package com.ralsario.platform.logcollector.androidsdk.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** File helpers of the log collector. */
public class LogFiles {

    /** The regular files in dir; an empty list for a null or missing folder. */
    public static List<File> listFiles(String dir) {
        List<File> result = new ArrayList<>();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    result.add(f);
                }
            }
        }
        return result;
    }

    public static boolean delete(File file) {
        try {
            return file != null && file.delete();
        } catch (Exception e) {
            return false;
        }
    }
}
