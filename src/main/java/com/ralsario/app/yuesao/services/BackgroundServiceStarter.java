/*
 * Sets the log folder to filesDir/applog, starts the log writer thread, then schedules a repeating
 * broadcast to CheckAlarmReceiver. The folder must be set first, because the writer drops lines
 * while LogPaths.logDir is null.
 */
package com.ralsario.app.yuesao.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ralsario.platform.logcollector.androidsdk.config.LogPaths;
import com.ralsario.platform.logcollector.androidsdk.core.LogWriter;
import com.ralsario.platform.logcollector.androidsdk.schedule.CheckAlarmReceiver;
import com.valradex.aloha.android.AlohaApplication;

import java.io.File;

/** Background work started with the process: the log collector and its hourly housekeeping alarm. */
public class BackgroundServiceStarter {

    public static void start() {
        Context context = AlohaApplication.getInstance();
        LogPaths.logDir = new File(context.getFilesDir(), "applog").getAbsolutePath();
        LogWriter.getInstance().start();
        // Request code 0 and FLAG_UPDATE_CURRENT give the same PendingIntent on every start, so a
        // repeated start replaces the alarm instead of adding another.
        PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, CheckAlarmReceiver.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device. The first run comes an hour after start and
        // later runs roughly hourly, with the system free to shift them.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
                + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, alarm);
    }
}
