/*
 * Static helpers for making the status bar translucent or transparent and for hiding the soft
 * keyboard from an Activity.
 */
package com.valradex.aloha.android.ui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 自定义帮助类 ACTIVITY<br>
 * 
 */
public class MyHelp{

    /**
     * 自定义激活 <br />
     * 
     */
	public static void setImmersive(Window win){
		// API 21 and up gets a transparent status bar with stable layout, and API 19 and 20 get
		// only the translucent flag. Older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            win.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            win.setStatusBarColor(Color.TRANSPARENT);
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
        	win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
	}
	public static void hideSoftBoard(Context context){
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// context must be an Activity, or this cast throws. Nothing happens when no view has
			// focus.
			View focus = ((Activity) context).getCurrentFocus();
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}

		}
	}
	
    
}
