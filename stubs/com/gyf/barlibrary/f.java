// Stand-in for ImmersionBar's keyboard patch (obfuscated f): pads the content above the soft keyboard while enabled.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

public class f implements ViewTreeObserver.OnGlobalLayoutListener {
    public Window a;
    public View b;
    public ViewTreeObserver.OnGlobalLayoutListener o;
    public BarParams e;
    private final View content;

    public f(Activity activity, Window window) {
        a = window;
        b = window.getDecorView();
        content = b.findViewById(android.R.id.content);
        o = this;
    }

    /** Turns the patch off: restores the soft input mode and stops listening. */
    public void a(int softInputMode) {
        a.setSoftInputMode(softInputMode);
        b.getViewTreeObserver().removeOnGlobalLayoutListener(o);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(),
                    content.getPaddingRight(), 0);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (content == null) {
            return;
        }
        Rect visible = new Rect();
        b.getWindowVisibleDisplayFrame(visible);
        int keyboard = b.getRootView().getHeight() - visible.bottom;
        int bottom = keyboard > b.getRootView().getHeight() / 5 ? keyboard : 0;
        if (content.getPaddingBottom() != bottom) {
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(),
                    content.getPaddingRight(), bottom);
        }
    }
}
