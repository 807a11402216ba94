// Stand-in for RePlugin's plug-in launcher: starts plug-in activities; the only installed plug-in is this app, "yuesao".
package com.qihoo360.replugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RePlugin {

    /** The plug-in this APK is. */
    private static final String THIS_PLUGIN = "yuesao";

    /** Starts the activity named by the intent's component, whose package is a plug-in name. */
    public static boolean startActivity(Context context, Intent intent) {
        ComponentName component = intent.getComponent();
        if (context == null || component == null) {
            return false;
        }
        String plugin = component.getPackageName();
        if (!THIS_PLUGIN.equals(plugin) && !context.getPackageName().equals(plugin)) {
            Log.w("RePlugin", "plug-in not installed: " + plugin);
            return false;
        }
        intent.setClassName(context.getPackageName(), component.getClassName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException ex) {
            Log.w("RePlugin", "no activity " + component.getClassName(), ex);
            return false;
        }
    }

    public static boolean startActivity(Context context, Intent intent, String plugin, String activity) {
        intent.setComponent(new ComponentName(plugin, activity));
        return startActivity(context, intent);
    }
}
