/*
 * Builds the click action for a menu item from the scheme and host of its menuuri. An app-scheme
 * Uri with path /sharedialog opens a share dialog. A web-scheme Uri calls a JavaScript function in
 * the hosting page. Any other Uri opens in a new web page. The result can be null, which
 * MenuAdapter treats as no action.
 */
package com.ralsario.app.yuesao.android.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ralsario.app.yuesao.android.ui.activity.WebOneActivity;
import com.ralsario.app.yuesao.android.ui.bridge.JsCaller;
import com.ralsario.app.yuesao.android.ui.dialog.ShareDialog;
import com.ralsario.app.yuesao.model.entity.MenuItem;
import com.ralsario.app.yuesao.model.jscallnative.GoNextJCNParams;
import com.ralsario.app.yuesao.services.share.callback.ShareCallback;
import com.valradex.aloha.framework.util.LogUtil;

public final class MenuClickListeners {

    public static View.OnClickListener createClickListener(final Context context, final View v, final MenuItem item) {
        // Returns null without parsing when the row or the item is missing.
        if (v == null || item == null) {
            return null;
        }
        final Uri uri = Uri.parse(item.menuuri);
        View.OnClickListener listener = null;
        if (uri != null && "daojiaapp".equals(uri.getScheme()) && "com.yuesao.yuesao58".equals(uri.getHost())) {
            // For this scheme and host, only /sharedialog yields a listener; any other path leaves
            // it null.
            if ("/sharedialog".equals(uri.getPath())) {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The context must also implement ShareCallback, since it is cast to one
                        // here.
                        ShareDialog shareDialog = new ShareDialog(context, (ShareCallback) context);
                        shareDialog.show();
                    }
                };
            }
        } else if (uri != null && "daojiaweb".equals(uri.getScheme()) && "com.bj58.ralsario.web.M".equals(uri.getHost())) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    LogUtil.i("bindMenuItemData", "执行js方法:" + uri.getPath());
                    // The leading slash is dropped to form the function name; for example, path
                    // /refresh calls refresh with a null argument. Contexts that are not a
                    // JsCaller ignore the tap.
                    if (context instanceof JsCaller) {
                        ((JsCaller) context).callJs(uri.getPath().substring(1), (Object) null);
                    }
                }
            };
        } else {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Falls back to the menu title when no page title is given. The item's
                    // pagemenu is passed on as the new page's custom menus, and the context must
                    // be an Activity for the cast below.
                    String pagetitle = item.pagetitle;
                    if (TextUtils.isEmpty(pagetitle)) {
                        pagetitle = item.menutitle;
                    }
                    GoNextJCNParams params = new GoNextJCNParams();
                    params.custommenus = item.pagemenu;
                    WebOneActivity.startWithParams((Activity) context, pagetitle, item
                            .menuuri, params);
                }
            };
        }
        return listener;
    }
}
