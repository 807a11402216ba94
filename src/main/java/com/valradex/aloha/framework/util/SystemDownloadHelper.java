/*
 * Handles a finished DownloadManager download and hands an apk to the system installer. It reads
 * the download id from the broadcast intent and looks that row up in DownloadManager. Only if the
 * stored local URI ends in .apk does it open the installer on the content URI DownloadManager
 * gives for the file. Each failed check returns false without starting anything.
 */
package com.valradex.aloha.framework.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * 系统下载完成后安装下载好的 apk
 */
public class SystemDownloadHelper {

    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * 处理 DownloadManager.ACTION_DOWNLOAD_COMPLETE 广播：下载好的是 apk 文件时打开系统安装界面
     *
     * @return 是否启动了安装
     */
    public static boolean installNow(Context context, Intent intent) {
        // -1 is the value when the broadcast has no id, and the check below rejects it.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (id < 0 || dm == null) {
            return false;
        }
        // try-with-resources closes the cursor before the install intent is built, on every return
        // path.
        try (Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id))) {
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            String local = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if (local == null || !local.endsWith(".apk")) {
                return false;
            }
        }
        Uri uri = dm.getUriForDownloadedFile(id);
        if (uri == null) {
            return false;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, APK_MIME_TYPE);
        // NEW_TASK is needed because the context, such as a receiver's, may not be an activity.
        // The read grant lets the installer open the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
        return true;
    }
}
