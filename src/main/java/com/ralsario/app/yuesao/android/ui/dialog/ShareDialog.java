/*
 * Shows a title-less dialog with two tappable labels. A tap calls shareToSession or
 * shareToTimeline on the ShareCallback given at construction, then dismisses the dialog.
 */
package com.ralsario.app.yuesao.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ralsario.app.yuesao.services.share.callback.ShareCallback;
import com.yuesao.yuesao58.R;

/**
 * Offers sharing to WeChat friends or Moments; the choice goes to the callback, then it closes.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private final ShareCallback callback;

    public ShareDialog(Context context, ShareCallback callback) {
        super(context);
        this.callback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        findViewById(R.id.share_session_tv).setOnClickListener(this);
        findViewById(R.id.share_timeline_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two labels get this listener, so any id other than share_session_tv counts as
        // the timeline choice.
        if (v.getId() == R.id.share_session_tv) {
            callback.shareToSession();
        } else {
            callback.shareToTimeline();
        }
        // Dismissing after the callback closes the dialog whichever target was picked.
        dismiss();
    }
}
