package com.ralsario.app.yuesao.services.share;

import android.content.Context;

import com.ralsario.jz.replugin.share.IShareDialog;
import com.ralsario.jz.replugin.share.ShareDialogUtil;

/** The page's share content; the host's share dialog reports the chosen channel here. */
public class ShareTask implements IShareDialog.OnShareListener {
    public Context context;
    public String url;
    public String title;
    public String desc;
    public String imageUrl;
    public IShareDialog shareDialog;

    @Override
    public void onShare(int channel) {
        ShareDialogUtil.share(context, channel, url, title, desc, imageUrl);
    }
}
