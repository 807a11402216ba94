/*
 * Shows toast messages through a single shared Toast and one lazily built view: a centered
 * white-text label on a drawable or plain color background. makeText first ensures the singleton
 * and the Toast exist, builds the label view once, then only swaps the text and calls show. All of
 * this state is static, so every caller reuses the same Toast, view and stored application
 * context.
 */
package com.valradex.aloha.android.ui.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.goomooinfo.aloha.R;

public class ToastView {
    private View layout;
    private TextView tv;
    private static Context mContext;
    private static volatile ToastView mInstance;
    private static Toast mToast;
    private static final int TOAST_BG_COLOR = 0xbf000000;
    private static final int TOAST_TEXT_COLOR = 0xffffffff;
    private static final float TOAST_TEXT_SIZE=15;
    private static final float TOAST_HEIGHT = 101;
    private static final float TOAST_WEIGHT = 195;

    public ToastView(Context context) {
        // Assigns the shared static context, not an instance field. getInstance passes the
        // application context here.
        ToastView.mContext = context;
    }

    private static ToastView getInstance(Context context) {
        // Double-checked locking, where the volatile field makes the published instance visible to
        // other threads.
        if (mInstance == null) {
            synchronized (ToastView.class) {
                if (mInstance == null) {
                    mInstance = new ToastView(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private static void getToast(int toastDuration, float offsetY) {
        // The Toast is built only once, so the duration and offset from the first makeText call
        // stay in effect for all later calls.
        if (mToast == null) {
            mToast = new Toast(mContext);
            mToast.setGravity(Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dip2px(mContext, offsetY));
            mToast.setDuration(toastDuration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG
                    : Toast.LENGTH_SHORT);
        }
    }

    public static void makeText(Context context, String text, float yOffset) {
        makeText(context, text, Toast.LENGTH_SHORT, yOffset);
    }

    public static void makeText(Context context, String text, int toastDuration, float yOffset) {
        getInstance(context);
        getToast(toastDuration, yOffset);
        // The label view is built on the first call and reused, so later calls only replace the
        // text.
        if (mInstance.layout == null || mInstance.tv == null) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(linearLayoutParams);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Resources come from the context passed to this call, while the views use the
                // stored application context.
                linearLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_toast));
            } else {
                linearLayout.setBackgroundColor(TOAST_BG_COLOR);
            }
            linearLayout.setGravity(Gravity.CENTER);
            mInstance.tv = new TextView(mContext);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mInstance.tv.setLayoutParams(textParams);
            mInstance.tv.setPadding(DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 15),
                    DensityUtils.dip2px(context, 15), DensityUtils.dip2px(context, 15));
            mInstance.tv.setGravity(Gravity.CENTER);
            mInstance.tv.setTextColor(TOAST_TEXT_COLOR);
            // Adds 15 extra pixels between lines, with a multiplier of 1.
            mInstance.tv.setLineSpacing(TOAST_TEXT_SIZE, 1);
            // Caps the label width at 12 ems.
            mInstance.tv.setMaxEms(12);
            mInstance.tv.setEllipsize(TextUtils.TruncateAt.END);
            mInstance.tv.setTextSize(TOAST_TEXT_SIZE);
            linearLayout.addView(mInstance.tv);
            mInstance.layout = linearLayout;
            mToast.setView(mInstance.layout);
        }
        mInstance.tv.setText(text);
        mToast.show();
    }
}
