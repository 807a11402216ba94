// Stand-in for the tab indicator library's ScrollBar: what is drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface ScrollBar {

    int getHeight();

    void draw(Canvas canvas, Rect bounds);
}
