/*
 * A translucent entry screen for links opened into the app. A link carrying messageId is treated
 * as a push notification: if the home activity is alive, the push message is fetched from the
 * server and handed to PushService.handleResponse, while any other link is stored as the
 * application's pendingUri and handled at once. Afterwards the screen finishes when the app is
 * already running, otherwise it starts WelcomeActivity with a fade.
 */
package com.ralsario.app.yuesao.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralsario.app.yuesao.android.AppApplication;
import com.ralsario.app.yuesao.services.PushService;
import com.ralsario.app.yuesao.services.ServerUrls;
import com.valradex.aloha.android.ui.base.BaseActivity;
import com.valradex.aloha.framework.network.UrlDecorator;
import com.valradex.aloha.framework.util.LogUtil;
import com.lzy.imagepicker.R;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class QuickStartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.translucent_page;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

        Uri uri = getIntent().getData();
        if (uri != null) {
            /** 从推送点开的链接，要单独处理messageId */
            String messageId = uri.getQueryParameter("messageId");
            if (!TextUtils.isEmpty(messageId)) {
                // With no live home activity a push link is neither fetched nor stored as pending,
                // so it is dropped.
                if (AppApplication.getAppInstance().homeActivity != null) {
                    UrlDecorator decorator = new UrlDecorator(ServerUrls.PUSH_MESSAGE_URL);
                    decorator.add("messageId", messageId);
                    PushService.get(decorator.toString(), new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            // Checked again because the home activity may be gone by the time the
                            // response arrives.
                            if (AppApplication.getAppInstance().homeActivity != null) {
                                LogUtil.d("QuickStartActivity", "PushBusiness response" + response);
                                PushService.handleResponse(response);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                    });
                }
            } else {
                // handlePendingUri takes no argument, so the link is set on the application before
                // the call.
                AppApplication.getAppInstance().pendingUri = uri;
                AppApplication.getAppInstance().handlePendingUri();
            }
        }

        // A launch that brought an existing task to the front, or one made while the home activity
        // exists, just closes this screen; otherwise WelcomeActivity starts and this screen is not
        // finished here.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else if (AppApplication.getAppInstance().homeActivity != null) {
            finish();
        } else {
            WelcomeActivity.start(this);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean canSwipeback() {
        return false;
    }

    /**
     * Only logs; this override does nothing with a new intent's data.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("QuickStartActivity", "onNewIntent");
    }
}
