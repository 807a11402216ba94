// Stand-in for ImmersionBar's navigation-bar observer (obfuscated e$1): hides the added navigation bar view when the system minimises the bar.
package com.gyf.barlibrary;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

public class e$1 extends ContentObserver {
    private final e bar;

    public e$1(e bar, Handler handler) {
        super(handler);
        this.bar = bar;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (bar.d == null || bar.i == null || bar.i.t == null) {
            return;
        }
        boolean min = Settings.System.getInt(bar.d.getContentResolver(), "navigationbar_is_min", 0) == 1;
        bar.i.t.setVisibility(min ? View.GONE : View.VISIBLE);
    }
}
