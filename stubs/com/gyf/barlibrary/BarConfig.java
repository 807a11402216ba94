// Stand-in for ImmersionBar's bar sizes (the type of e.j): read from the system's dimens.
package com.gyf.barlibrary;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

public class BarConfig {
    /** Status bar height, action bar height. */
    public int a;
    public int b;
    /** Has a navigation bar, its height and width. */
    public boolean c;
    public int d;
    public int e;
    private final boolean portrait;
    private final float smallestWidthDp;

    public BarConfig(Activity activity) {
        Resources res = activity.getResources();
        Configuration config = res.getConfiguration();
        portrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        smallestWidthDp = config.smallestScreenWidthDp;
        a = size(res, "status_bar_height");
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            b = TypedValue.complexToDimensionPixelSize(tv.data, res.getDisplayMetrics());
        }
        int show = res.getIdentifier("config_showNavigationBar", "bool", "android");
        d = size(res, portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
        e = size(res, "navigation_bar_width");
        c = show != 0 && res.getBoolean(show) && d > 0;
    }

    private static int size(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Whether the navigation bar is at the bottom (else at the side). */
    public boolean a() {
        return smallestWidthDp >= 600 || portrait;
    }
}
