// Stand-in for the ImmersionBar status-bar helper (obfuscated class e): holds the window, its views, bar settings and sizes for BaseActivity.
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class e {

    /** Bar settings per bar key (l). */
    public static Map<String, BarParams> a = new HashMap<>();
    /** Bar settings of the fragments and dialogs kept under a key listed in c. */
    public static Map<String, BarParams> b_3 = new HashMap<>();
    /** Keys of b_3 per owner key (k). */
    public static Map<String, ArrayList<String>> c = new HashMap<>();

    public BarParams i;
    public BarConfig j;
    public Window e_2;
    public ViewGroup g_2;
    public ViewGroup f;
    public Activity d;
    public Object h;
    public String k;
    public String l;

    public static e a(Activity activity) {
        e bar = new e();
        bar.d = activity;
        bar.e_2 = activity.getWindow();
        bar.f = (ViewGroup) bar.e_2.getDecorView();
        bar.g_2 = (ViewGroup) bar.f.findViewById(android.R.id.content);
        bar.j = new BarConfig(activity);
        bar.k = activity.getClass().getName() + "@" + System.identityHashCode(activity);
        bar.l = bar.k;
        BarParams params = a.get(bar.l);
        if (params == null) {
            params = new BarParams();
            params.z = bar.e_2.getAttributes().softInputMode;
        }
        bar.i = params;
        return bar;
    }

    /** Whether the status bar font can be made dark on this system. */
    public static boolean c() {
        return g.a() || g.d() || Build.VERSION.SDK_INT >= 23;
    }

    /** True when the key is empty, so nothing is stored under it. */
    public static boolean a(String key) {
        return key == null || key.trim().length() == 0;
    }

    /** Dark (or light) status bar font for the given window. */
    public static void a(Window window, boolean dark) {
        if (window == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Content padding under a translucent bar on older platforms. */
    public void a() {
        if (g_2 == null) {
            return;
        }
        int top = i.w ? j.a + j.b : i.n ? j.a : 0;
        int bottom = j.c && i.A && i.B && j.a() && !i.e ? j.d : 0;
        g_2.setPadding(0, top, 0, bottom);
    }

    /** Shows or hides the added navigation bar view as the bar settings ask. */
    public void b() {
        if (i.t != null) {
            i.t.setVisibility(i.A && j.c ? View.VISIBLE : View.GONE);
        }
    }
}
