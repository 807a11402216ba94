/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel. For example, 3dp at
 * density 1.5 is 4.5, and adding 0.5 gives 5.
 */
package com.valradex.aloha.android.ui.util;

import android.content.Context;

public class DensityUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
