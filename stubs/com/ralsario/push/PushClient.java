// Stand-in for the cloud push-delivery service: records the device registration and its binding (alias, tags).
package com.ralsario.push;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class PushClient {
    private static Context context;
    private static boolean registered;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static synchronized void init(Context appContext) {
        context = appContext;
    }

    public static synchronized void register() {
        registered = context != null;
    }

    public static synchronized boolean isRegistered() {
        return registered;
    }

    public static synchronized void bind(String userAlias, String... userTags) {
        alias = userAlias;
        tags = Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(userTags)));
    }

    public static synchronized void unbind() {
        alias = null;
        tags = Collections.emptySet();
    }

    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized Set<String> getTags() {
        return tags;
    }
}
