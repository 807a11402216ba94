// Stand-in for RePlugin's plug-in FragmentActivity: where the loader hooks in, it sets the plug-in and host contexts.
package com.qihoo360.replugin.loader.a;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.qihoo360.replugin.c;

public class PluginFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Host and plug-in run in one application here, so both contexts are the Application.
        if (c.a == null) {
            c.a = getApplicationContext();
        }
        if (c.b == null) {
            c.b = getApplicationContext();
        }
        super.onCreate(savedInstanceState);
    }
}
