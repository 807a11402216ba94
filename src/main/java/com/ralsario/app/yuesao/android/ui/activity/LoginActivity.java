/*
 * A WebOneActivity for login that watches the SMS content provider, pulls a verification code from
 * each message body handed to smsHandler, and passes it into the page by running the JavaScript
 * function setVerificationCode. The observer is registered in initData and removed in onDestroy,
 * and every finish also starts HomeActivity.
 */
package com.ralsario.app.yuesao.android.ui.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ralsario.app.yuesao.android.AppApplication;
import com.ralsario.app.yuesao.android.ui.widget.CustomWebView;
import com.ralsario.app.yuesao.services.SmsObserver;
import com.valradex.aloha.framework.util.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends WebOneActivity {
    private CustomWebView webView;
    private SmsObserver smsObserver;
    /**
     * Registered with notifyForDescendants true, so changes under any child URI also reach the
     * observer.
     */
    private final Uri smsUri = Uri.parse("content://sms/");

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData() {
        super.initData();
        smsObserver = new SmsObserver(this, smsHandler);
        getContentResolver().registerContentObserver(smsUri, true, smsObserver);

        // Opening the login screen clears any stored user id.
        AppApplication.getAppInstance().setUserId("");
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the overridden finish and so opens HomeActivity; super.onKeyDown still
        // runs afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(smsObserver);
        smsHandler = null;

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        HomeActivity.start(this);
    }

    private Handler smsHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // message.obj must be the SMS body as a String. Example: a body ending "code
            // 582931【示例平台】" yields "582931" and runs
            // javascript:setVerificationCode('{"code":"582931"}'); a body without the signature
            // yields "" and nothing runs.
            String code = parseVerificationCode((String) message.obj);
            if (!TextUtils.isEmpty(code)) {
                String jsonStr = "{\"code\":\"" + code + "\"}";
                StringBuffer sb = new StringBuffer();
                sb.append("javascript:");
                sb.append("setVerificationCode");
                sb.append("(");
                sb.append("'");
                sb.append(jsonStr);
                sb.append("'");
                sb.append(")");

                LogUtil.d("smsHandler", "smsHandler id=" + message.what);
                executeJs(sb.toString());
            }
        }
    };

    /**
     * Returns the first run of 4 to 6 digits found before the bracketed signature, or "" when none
     * matches; a longer run is cut to its first 6 digits.
     */
    public static String parseVerificationCode(String remoteMessage) {
        Pattern p = Pattern.compile("(.*?)(\\d{4,6})(.*?)【示例平台】(\\s*)");
        Matcher m = p.matcher(remoteMessage);
        if (m.find()) {
            return m.group(2);
        }
        return "";
    }
}
