/*
 * Common response envelope: the server sends code as a string, and CodeConstants.checkStatus maps
 * it to one of the three int status constants, treating null, empty and any unknown code as
 * STATUS_ERROR.
 */
package com.valradex.aloha.framework.network;

import android.text.TextUtils;

public class BaseResponse {
	
	public static class CodeConstants {
		public static final String CODE_SUCCESS = "0";
		public static final String CODE_ERROR = "-1";
		public static final String CODE_TOKEN_EXPIRE = "6666";
		
		public static int checkStatus(String status) {
			if (TextUtils.isEmpty(status)) {
				return STATUS_ERROR;
			}else if (status.equals(CODE_SUCCESS)){
				return STATUS_SUCCESS;
			}else if (status.equals(CODE_TOKEN_EXPIRE)){
				return STATUS_TOKEN_EXPIRE;
			}
			
			return STATUS_ERROR;
		}
	}
	
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_ERROR = 1;
	public static final int STATUS_TOKEN_EXPIRE = 2;
	
	public String code;
	
	//状态信息
	public String msg = "";
	
	public int total;
}
