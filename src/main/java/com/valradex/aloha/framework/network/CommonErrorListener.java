package com.valradex.aloha.framework.network;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valradex.aloha.android.AlohaApplication;
import com.valradex.aloha.android.ui.util.ToastHelper;

/**
 * 
 * Multi-purpose error listener for handling and processing
 * request errors in once place.
 * 
 */
public class CommonErrorListener {

    /**
     * Returns an error listener that can be used for displaying custom error
     * messages in response to request error using Toasts.
     */
	public static Response.ErrorListener errorListener() {
		return errorListener(null, false);
	}
	
    /**
     * Returns an error listener that can be used for displaying custom error
     * messages in response to request error using Toasts.
     */
	public static Response.ErrorListener errorListener(
			final IResponseHandler handler, final boolean isShowError) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				String msg = RequestErrorHelper.getMessage(error, AlohaApplication.getInstance());
				if (isShowError) {
					if (TextUtils.isEmpty(msg)) {
						msg = "请求失败";
					}
					ToastHelper.toastShort(msg);
				}
				
				if (handler != null) {
					handler.handleFailureResponse(msg);
				}
			}
		};
	}
}
