// Stand-in for ImmersionBar's OS checks (obfuscated g): MIUI, EMUI and Flyme versions read from the system properties.
package com.gyf.barlibrary;

import android.os.Build;

public class g {

    /** MIUI 6 or later. */
    public static boolean a() {
        String name = prop("ro.miui.ui.version.name");
        try {
            return name.startsWith("V") && Integer.parseInt(name.substring(1)) >= 6;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /** EMUI 3.1. */
    public static boolean b() {
        String emui = prop("ro.build.version.emui");
        return emui.contains("EmotionUI_3.1") || emui.contains("EmotionUI 3.1");
    }

    /** EMUI 3.0. */
    public static boolean c() {
        return prop("ro.build.version.emui").contains("EmotionUI_3.0");
    }

    /** Flyme 4 or later. */
    public static boolean d() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase();
        int at = display.indexOf("flyme");
        if (at < 0) {
            return false;
        }
        String rest = display.substring(at + 5).replaceAll("[^0-9.]", " ").trim();
        try {
            return !rest.isEmpty() && Integer.parseInt(rest.split("[ .]")[0]) >= 4;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    private static String prop(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception ex) {
            return "";
        }
    }
}
