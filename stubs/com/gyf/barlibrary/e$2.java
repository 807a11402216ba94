// Stand-in for ImmersionBar's bar-hide switch map (obfuscated e$2): bar-hide setting (1-based) to the case BaseActivity applies.
package com.gyf.barlibrary;

public class e$2 {
    /** Hide status bar, hide navigation bar, hide both, show both. */
    public static int[] a = {1, 2, 3, 4};
}
