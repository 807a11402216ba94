/*
 * Forwards to AppinfoUtils.getVersionName with the given context; the class holds no state and
 * cannot be instantiated.
 */
package com.ralsario.app.yuesao.network;

import android.content.Context;

import com.valradex.aloha.framework.util.AppinfoUtils;

public final class VersionNameHelper {
    private VersionNameHelper() {
    }

    public static String getVersionName(Context context) {
        return AppinfoUtils.getVersionName(context);
    }
}
