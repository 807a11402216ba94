// Stand-in for RePlugin's plug-in environment holder (obfuscated class c): the plug-in's and the host's contexts.
package com.qihoo360.replugin;

import android.content.Context;

public class c {
    /** The plug-in's context. */
    public static Context a;
    /** The host's context. */
    public static Context b;
}
