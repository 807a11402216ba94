/*
 * Callback that receives either a parsed response or an error message string.
 */
package com.valradex.aloha.framework.network;

public interface IResponseHandler {

	public void handleSuccessResponse(BaseResponse result);
	public void handleFailureResponse(String msg);
	
}
