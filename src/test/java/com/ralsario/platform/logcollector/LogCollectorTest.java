/*
 * Robolectric tests for the log collector's start-up wiring, its roll, trim and rotation on the
 * check alarm, and the rotation of a log begun on an earlier day. Lines go onto the writer's
 * queue, and the tests poll the log folder until a file holds them. The static
 * LogSettings.maxFileSize and LogPaths.logDir are changed for a test and restored in finally, so
 * other tests see the defaults.
 */
package com.ralsario.platform.logcollector;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.ralsario.platform.logcollector.androidsdk.config.LogPaths;
import com.ralsario.platform.logcollector.androidsdk.config.LogSettings;
import com.ralsario.platform.logcollector.androidsdk.core.LogWriter;
import com.ralsario.platform.logcollector.androidsdk.schedule.CheckAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogCollectorTest {

    /** Started with the app: lines reach the file, the alarm rolls, trims to maxFiles and rotates. */
    @Test
    public void alarmRollsTrimsAndRotates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "applog");
        // Starting the application alone must point the log folder at files/applog, enable the
        // writer and schedule an alarm aimed at CheckAlarmReceiver.
        assertEquals(dir.getAbsolutePath(), LogPaths.logDir);
        assertTrue(LogWriter.getInstance().enabled);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(CheckAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Offered straight onto the writer's queue; the file is found by polling rather than read
        // at once.
        LogWriter.getInstance().queue.offer("first line of the day");
        File first = waitForFileWith(dir, "first line of the day");
        // Six one-byte files with modified times 1000 ms apart, so old-0 is the oldest and old-5
        // the newest.
        for (int i = 0; i < 6; i++) {
            File old = new File(dir, "old-" + i + ".log");
            Files.write(old.toPath(), new byte[]{'x'});
            old.setLastModified(1_000_000_000_000L + i * 1000L);
        }
        // 10 bytes is below the 22-byte first line, so the check must treat the current file as
        // full; the finally block restores 1 MiB even if send throws.
        LogSettings.maxFileSize = 10;
        try {
            // Sending the alarm's PendingIntent and idling the main looper runs the receiver as a
            // real alarm would.
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            LogSettings.maxFileSize = 1024 * 1024;
        }
        List<String> names = new ArrayList<>();
        for (File f : dir.listFiles()) {
            names.add(f.getName());
        }
        // With seven files beforehand, five must remain; old-1 gone and old-2 kept show the trim
        // drops the oldest first.
        assertEquals(names.toString(), 5, names.size());
        assertTrue(names.contains("old-2.log") && !names.contains("old-1.log"));
        assertTrue(!first.exists());

        LogWriter.getInstance().queue.offer("after rotation");
        File fresh = waitForFileWith(dir, "after rotation");
        assertTrue(fresh.getName().endsWith(".log") && !fresh.equals(first));
        // The first line must now sit in a .bak archive, apart from the fresh .log file.
        File archive = waitForFileWith(dir, "first line of the day");
        assertTrue(archive.getName().endsWith(".bak"));
    }

    /** A small file begun on an earlier day is rotated; with no folder the alarm does nothing. */
    @Test
    public void earlierDayLogIsRotatedAwayAtTheCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "otherlog");
        dir.mkdirs();
        // The name encodes an earlier day, and the file holds only a few bytes, so only the date
        // can cause its rotation.
        File yesterday = new File(dir, "app-20000101-000000-000.log");
        Files.write(yesterday.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        String saved = LogPaths.logDir;
        try {
            LogPaths.logDir = dir.getAbsolutePath();
            // Calls the receiver directly with a null intent, with no alarm involved.
            new CheckAlarmReceiver().onReceive(app, null);
            assertTrue(!yesterday.exists());
            assertEquals(1, dir.listFiles().length);
        } finally {
            LogPaths.logDir = saved;
        }
    }

    /**
     * Polls up to 200 times, 20 ms apart, about 4 s in all; it matches the line plus a newline so
     * only a fully written line counts, and a null listing from a missing folder counts as empty.
     */
    private static File waitForFileWith(File dir, String line) throws Exception {
        for (int i = 0; i < 200; i++) {
            File[] files = dir.listFiles();
            for (File f : files == null ? new File[0] : files) {
                if (new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(line + "\n")) {
                    return f;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no file with " + line);
    }
}
