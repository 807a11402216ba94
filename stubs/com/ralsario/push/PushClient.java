// Stand-in for the cloud push-delivery service: records the device registration and the alias it is bound to.
package com.ralsario.push;

import android.content.Context;

public final class PushClient {
    private static Context context;
    private static boolean registered;
    private static String alias;

    public static synchronized void init(Context appContext) {
        context = appContext;
    }

    public static synchronized void register() {
        registered = context != null;
    }

    public static synchronized boolean isRegistered() {
        return registered;
    }

    /** The tags are taken as the service takes them; nothing here reads them back. */
    public static synchronized void bind(String userAlias, String... userTags) {
        alias = userAlias;
    }

    public static synchronized void unbind() {
        alias = null;
    }

    public static synchronized String getAlias() {
        return alias;
    }
}
