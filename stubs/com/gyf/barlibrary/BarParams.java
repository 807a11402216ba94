// Stand-in for ImmersionBar's bar settings (the type of e.i; fields keep the obfuscated names BaseActivity reads).
package com.gyf.barlibrary;

import android.database.ContentObserver;
import android.graphics.Color;
import android.view.View;

public class BarParams {
    /** Status bar colour, its transform colour and blend ratio. */
    public int a = Color.TRANSPARENT;
    public int j = Color.BLACK;
    public float c;
    /** Blend toward j rather than toward transparent. */
    public boolean i;
    /** Dark status bar font. */
    public boolean h;
    /** Navigation bar colour, its transform colour and blend ratio. */
    public int b_3 = Color.BLACK;
    public int k = Color.BLACK;
    public float d;
    /** Full screen. */
    public boolean e;
    /** Navigation bar coloured, also on older platforms. */
    public boolean A = true;
    public boolean B = true;
    /** Whether a content child fits system windows. */
    public boolean D;
    /** Pad content by status + action bar (w) or by the status bar (n). */
    public boolean w;
    public boolean n;
    /** Added status bar, navigation bar and status-bar-height views. */
    public View s;
    public View t;
    public View u;
    /** Flyme status bar font colour, 0 if none. */
    public int v;
    /** Bar hiding, 1-based index into e$2.a (4 shows both bars). */
    public int g = 4;
    /** Keyboard patch enabled and the soft input mode. */
    public boolean y;
    public int z;
    public f E;
    public ContentObserver G;
}
