/*
 * Turns each parsed server reply into one of three outcomes by its status code. A token-expired
 * status shows a toast and calls the application's token-expired listener, a server-error status
 * reports the message as a failure, and any other status passes the response to the handler as
 * success. Network-level errors go to a shared error listener built from the same handler and
 * toast flag.
 */
package com.valradex.aloha.framework.network;

import com.android.volley.Response;
import com.valradex.aloha.android.AlohaApplication;
import com.valradex.aloha.android.ui.util.ToastHelper;
import com.valradex.aloha.framework.util.LogUtil;
import com.goomooinfo.aloha.R;

/**
 * 根据返回码分发请求结果的监听器
 */
public class ResponseListener<T extends BaseResponse> {
	
	public interface OnTokenExpiredListener{
		void OnTokenExpired();
	}

	IResponseHandler handler;
	boolean isShowError;

	public ResponseListener(IResponseHandler handler, boolean isShowError) {
		super();
		this.handler = handler;
		this.isShowError = isShowError;
	}

	/**
	 * 服务器有反应
	 */
	public Response.Listener<T> getSuccessListener() {
		return new Response.Listener<T>() {

			@Override
			public void onResponse(T response) {
				try {
					// A null response or a throwing handler lands in the catch below and is only
					// logged, so the handler gets no further call for that reply.
					int status = BaseResponse.CodeConstants.checkStatus(response.code);
					// 2: token过期, 1: 服务器报错, 其他: 成功
					if(2 == status){
						ToastHelper.toastShort(AlohaApplication.getInstance().getString(R.string.token_expired));
						if(AlohaApplication.getInstance().getTokenExpiredListener() != null){
							AlohaApplication.getInstance().getTokenExpiredListener().OnTokenExpired();
						}
					}else if(1 == status){
						// The flag only controls the toast; the handler is told of the failure
						// either way.
						if(isShowError){
							ToastHelper.toastShort(response.msg);
						}
						if(handler != null){
							handler.handleFailureResponse(response.msg);
						}
					}else if(handler != null){
						handler.handleSuccessResponse(response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.e("response parser error", e.getMessage());
				}
			}
		};
	}

	/**
	 * 服务器无反应，无网络
	 */
	public Response.ErrorListener getFailureListener() {
		return CommonErrorListener.errorListener(handler, isShowError);
	}
}
