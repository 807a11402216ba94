/*
 * Classifies the current connection by asking the system connectivity service about the Wi-Fi
 * network first and then the mobile network.
 */
package com.ralsario.app.yuesao.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public final class NetworkUtil {

    /**
     * 获取网络类型
     * 0 无网络，1 wifi，2 移动网络
     */
    public static int getNetworkType(final Context context) {
        int type = 0;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing Wi-Fi entry yields a null state, which matches neither check and falls through
        // to the mobile check.
        NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;
        // Wi-Fi wins over mobile, so when both are up the result is 1. CONNECTING counts as
        // connected, so a network that is still joining already reports its type.
        if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
            type = 1;
        } else {
            NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
            if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
                type = 2;
            }
        }
        // Stays 0 when neither network is connected or connecting.
        return type;
    }

}
