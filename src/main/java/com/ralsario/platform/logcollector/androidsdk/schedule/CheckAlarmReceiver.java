/*
 * Handles an alarm broadcast in three steps: it asks the shared LogWriter to roll its file, trims
 * the log directory to the configured file limit by deleting the oldest files, and then lets
 * LogRotator rotate the directory when it reports the need. The roll request is not a direct call:
 * it is a marker string offered to the writer's queue.
 */
package com.ralsario.platform.logcollector.androidsdk.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsario.platform.logcollector.androidsdk.config.LogPaths;
import com.ralsario.platform.logcollector.androidsdk.config.LogSettings;
import com.ralsario.platform.logcollector.androidsdk.core.LogRotator;
import com.ralsario.platform.logcollector.androidsdk.core.LogWriter;
import com.ralsario.platform.logcollector.androidsdk.util.LogFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CheckAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = CheckAlarmReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        String logDir = LogPaths.logDir;
        //roll file
        LogWriter logWriter = LogWriter.getInstance();
        // Any failure while queueing the roll request is caught and ignored, so the cleanup below
        // still runs.
        try {
            if (logWriter.enabled) {
                logWriter.queue.offer("58RALSARIO_APPLOGCOLLECTOR_SDK_ROLLFILE");
            }
        } catch (Throwable e) {
            String writerTag = LogWriter.TAG;
        }
        //to delete log files
        int maxFiles = LogSettings.maxFiles;
        // A non-positive limit is treated as 1, so cleanup keeps one file instead of emptying the
        // directory.
        if (maxFiles <= 0) {
            maxFiles = 1;
        }
        // The list is copied into an ArrayList so each deleted file can be removed from it.
        List<File> logFiles = new ArrayList<>(LogFiles.listFiles(logDir));
        // 处理超出的部分
        if (logFiles.size() >= maxFiles) {
            // For example, 7 files with a limit of 5 gives n = 2, so the two oldest files are
            // deleted; when the count equals the limit, n is 0 and nothing is deleted.
            int n = logFiles.size() - maxFiles;
            for (int i = 0; i < n; ++i) {
                long time = 0;
                File file = null;
                // A linear scan picks the file with the smallest lastModified among those still in
                // the list.
                for (File f : logFiles) {
                    if (time == 0 || time > f.lastModified()) {
                        time = f.lastModified();
                        file = f;
                    }
                }

                if (file != null) {
                    LogFiles.delete(file);
                    // drop the handled file so the next pass picks the next oldest one
                    logFiles.remove(file);
                }
            }
        }

        // prepare() runs before needsRotate() is checked and again before rotate().
        LogRotator.prepare();
        if (LogRotator.needsRotate()) {
            LogRotator.prepare();
            LogRotator.rotate(logDir);
        }
    }
}
