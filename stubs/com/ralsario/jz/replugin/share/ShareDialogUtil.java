// Stand-in for the host's share: a dialog offering the two WeChat channels, and a share that records what was shared.
package com.ralsario.jz.replugin.share;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class ShareDialogUtil {

    /** What was shared last (channel, url, title, desc, imageUrl), or null. */
    public static Bundle lastShare;

    /** The host's share dialog, shown over the given activity. */
    public static IShareDialog getShareDialog(Context activity, Context hostContext) {
        return activity == null ? null : new HostShareDialog(activity);
    }

    /** The host's share to WeChat: no WeChat here, so the share is recorded and logged. */
    public static void share(Context context, int channel, String url, String title, String desc,
            String imageUrl) {
        Bundle share = new Bundle();
        share.putInt("channel", channel);
        share.putString("url", url);
        share.putString("title", title);
        share.putString("desc", desc);
        share.putString("imageUrl", imageUrl);
        lastShare = share;
        Log.i("ShareDialogUtil", "shared to "
                + (channel == IShareDialog.CHANNEL_TIMELINE ? "timeline" : "session") + ": " + share);
    }

    static class HostShareDialog implements IShareDialog {
        private final Context context;
        private OnShareListener listener;

        HostShareDialog(Context context) {
            this.context = context;
        }

        @Override
        public void setListener(OnShareListener listener) {
            this.listener = listener;
        }

        @Override
        public void showDialog() {
            new AlertDialog.Builder(context)
                    .setTitle("分享到")
                    .setItems(new String[] {"微信好友", "微信朋友圈"}, (dialog, which) -> {
                        if (listener != null) {
                            listener.onShare(which == 1 ? CHANNEL_TIMELINE : CHANNEL_SESSION);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
