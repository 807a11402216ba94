/*
 * Shows short toasts through ToastView, using the application context and a fixed vertical offset
 * of 170.
 */
package com.valradex.aloha.android.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.valradex.aloha.android.AlohaApplication;

public class ToastHelper {
	private static Toast shortToast = null;
	private static Toast longToast = null;
	private static int height =170;

	public static void toastShort(String text) {
		if (!TextUtils.isEmpty(text)) {
			// Duration 0 is not Toast.LENGTH_LONG, so ToastView picks the short length. Empty or
			// null text shows nothing.
			ToastView.makeText(AlohaApplication.getInstance(), text, 0,height);
		}
	}
	public static void toastShort(int resId) {
		ToastView.makeText(AlohaApplication.getInstance(), AlohaApplication.getInstance()
				.getResources().getString(resId), 0,height);
	}
	public static void toastShort(Context context,String text) {
		
		// The context argument is unused here. Only the resId overload reads resources from it.
		if (!TextUtils.isEmpty(text)) {
			ToastView.makeText(AlohaApplication.getInstance(), text, 0,height);
		}
	}
	public static void toastShort(Context context,int resId) {
		ToastView.makeText(AlohaApplication.getInstance(), context
				.getResources().getString(resId), 0,height);
	}


}
