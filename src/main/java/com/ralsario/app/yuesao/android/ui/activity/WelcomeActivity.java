/*
 * Shows a splash layout for two seconds, then opens either the guide screen or the home screen and
 * closes itself two seconds after that. The choice depends on guide_version in the aloha_global
 * preferences. Back is ignored until the activity has resumed; after that it closes the activity
 * and calls the application's onDestory with 0.
 */
package com.ralsario.app.yuesao.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;

import com.valradex.aloha.android.ui.base.BaseActivity;
import com.valradex.aloha.framework.storage.sp.SPDataHelper;
import com.yuesao.yuesao58.R;

public class WelcomeActivity extends BaseActivity {
    private boolean resumed = false;

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, WelcomeActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The timer runs for 2000 ms and does its work only in onFinish; the 500 ms ticks do
        // nothing.
        new CountDownTimer(2000, 500) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                int version = SPDataHelper.getInstance(WelcomeActivity.this, "aloha_global").getInt("guide_version");
                // The guide opens when the stored version is below 5 and guide images exist. A
                // stored 3 with images goes to the guide, while a stored 5 goes home.
                if (version < 5 && GuideActivity.loadGuideImages().size() > 0) {
                    GuideActivity.start(WelcomeActivity.this);
                } else {
                    HomeActivity.start(WelcomeActivity.this);
                }
                WelcomeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // finish only after a delay so the transition completes first
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fade is set again here so that it also applies to this activity's
                        // own finish.
                        WelcomeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        WelcomeActivity.this.finish();
                    }
                }, 2000);
            }
        }.start();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean canSwipeback() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before the first onResume, every key is reported as unhandled, so back during early
        // startup is left to the system.
        if (!resumed) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            mApplication.onDestory(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    protected boolean isTranslucentNavigationBar() {
        return false;
    }

    @Override
    protected boolean isPaddingStatusBar() {
        return false;
    }
}
