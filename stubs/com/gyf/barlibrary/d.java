// Stand-in for ImmersionBar's Flyme status bar font helper (obfuscated d).
package com.gyf.barlibrary;

import android.app.Activity;
import android.support.v4.graphics.ColorUtils;

public class d {

    /** Status bar font in the given colour: a dark colour makes the font dark. */
    public static void a(Activity activity, int color) {
        a(activity, ColorUtils.calculateLuminance(color | 0xff000000) < 0.5);
    }

    public static void a(Activity activity, boolean dark) {
        if (activity != null) {
            e.a(activity.getWindow(), dark);
        }
    }
}
