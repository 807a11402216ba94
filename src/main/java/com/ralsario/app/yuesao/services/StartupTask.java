/*
 * Checks for an app update off the main thread and, if one applies, offers it on the UI thread.
 * run fetches UPDATE_URL with the client shared with PushService, parses an AppInfo and compares
 * its version code with the installed one. offer builds the dialog, and download hands the APK URL
 * to DownloadManager. run must stay off the main thread, since execute() blocks on the network.
 */
package com.ralsario.app.yuesao.services;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.ralsario.app.yuesao.android.ui.activity.HomeActivity;
import com.ralsario.app.yuesao.model.entity.AppInfo;
import com.valradex.aloha.framework.network.GsonParser;
import com.valradex.aloha.framework.util.AppinfoUtils;
import com.valradex.aloha.framework.util.LogUtil;
import com.yuesao.yuesao58.R;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Start-up work that Home runs off the main thread: the update check. A newer version is offered
 * (a forced one cannot be declined) and downloaded with the system DownloadManager.
 */
public class StartupTask implements Runnable {
    private final HomeActivity home;

    public StartupTask(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void run() {
        // execute blocks until the reply arrives; try-with-resources closes the response on every
        // path.
        try (Response response = PushService.CLIENT.newCall(new Request.Builder().url(ServerUrls.UPDATE_URL).build()).execute()) {
            // A non-2xx reply or a missing body ends the check without any message.
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            final AppInfo info = GsonParser.fromJson(response.body().string(), AppInfo.class);
            // An update is offered only with a download URL and a strictly greater version code.
            // For example, server 12 against installed 11 offers it, but 11 against 11 does not.
            if (info != null && !TextUtils.isEmpty(info.getDownedUrl())
                    && info.getLastVersionIntvalue() > AppinfoUtils.getVersionCode(home)) {
                // The dialog must be built on the UI thread, so offer is posted there.
                home.runOnUiThread(() -> offer(info));
            }
        } catch (Exception e) {
            // Any exception is only logged, and start-up goes on without an update prompt.
            LogUtil.e("StartupTask", "update check failed: " + e);
        }
    }

    private void offer(final AppInfo info) {
        // Home may have closed while the request ran, and a dialog on a finishing activity is
        // skipped.
        if (home.isFinishing()) {
            return;
        }
        // A forced update disables back-key and outside-touch cancel and omits the Later button,
        // so Update now is the only button.
        boolean forced = info.getUpgradeType() == AppInfo.UPDATES_TYPE_FORCED;
        AlertDialog.Builder builder = new AlertDialog.Builder(home)
                .setTitle(home.getString(R.string.update_title, info.getLastVersion()))
                .setMessage(info.getLastVersionInfo())
                .setCancelable(!forced)
                .setPositiveButton(R.string.update_now, (dialog, which) -> download(home, info.getDownedUrl()));
        if (!forced) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
    }

    static void download(Context context, String url) {
        // The APK is saved as yuesao-update.apk in the app's external Downloads folder, and a
        // notification remains when it completes. enqueue returns at once, and the system service
        // does the download.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(context.getString(R.string.app_name))
                .setMimeType("application/vnd.android.package-archive")
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "yuesao-update.apk")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
