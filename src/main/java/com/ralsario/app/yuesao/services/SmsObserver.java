package com.ralsario.app.yuesao.services;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

/**
 * Hands the body of the newest inbox SMS to the login screen's handler (what = the SMS id),
 * only for an SMS that came after this observer was made, and each one once.
 */
public class SmsObserver extends ContentObserver {
    private static final Uri INBOX = Uri.parse("content://sms/inbox");
    private final Context context;
    private final Handler handler;
    private final long since = System.currentTimeMillis();
    private long lastId = -1;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        try (Cursor cursor = context.getContentResolver().query(INBOX, new String[]{"_id", "body"},
                "date > ?", new String[]{String.valueOf(since)}, "date desc")) {
            if (cursor != null && cursor.moveToFirst() && cursor.getLong(0) != lastId) {
                lastId = cursor.getLong(0);
                handler.obtainMessage(cursor.getInt(0), cursor.getString(1)).sendToTarget();
            }
        } catch (Exception e) {
            Log.w("SmsObserver", "cannot read sms", e);
        }
    }
}
