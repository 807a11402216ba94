/*
 * Reads screen measurements in pixels: the status bar height from the platform's own dimension
 * resource, and the display width and height from the application's resources.
 */
package com.valradex.aloha.framework.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.valradex.aloha.android.AlohaApplication;

public class DeviceUtil {
    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // The system's own dimen; returns 0 when it is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public final static int getWidth() {
        // Values are raw pixels, not dp, and come from the application object, so no Context
        // argument is needed.
        DisplayMetrics dm = AlohaApplication.getInstance().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public final static int getHeight() {
        DisplayMetrics dm = AlohaApplication.getInstance().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
