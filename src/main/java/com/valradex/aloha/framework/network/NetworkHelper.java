/*
 * Builds absolute URLs from the prefixes in BaseNetworkConstants: image and file paths get a slash
 * inserted only when the path is non-empty and has no leading one, e.g. "a.png" becomes prefix +
 * "/a.png", while REST paths are joined by UrlDecorator.
 */
package com.valradex.aloha.framework.network;

import android.text.TextUtils;

public class NetworkHelper {
	
	public static String getImageUrl(String path) {
		return TextUtils.isEmpty(path) || path.startsWith("/") ? 
				BaseNetworkConstants.IMAGE_URL_PREFIX+path : BaseNetworkConstants.IMAGE_URL_PREFIX+"/" + path;
	}
	
	public static String getRestUrl(final String path) {
		UrlDecorator urlDecorator = new UrlDecorator(BaseNetworkConstants.REST_URL_PREFIX);
		urlDecorator.append(path);
		
		return urlDecorator.toString();
	}
	
	public static String getFileUrl(final String path) {
		return TextUtils.isEmpty(path) || path.startsWith("/") ? 
				BaseNetworkConstants.FILE_URL_PREFIX+path : BaseNetworkConstants.FILE_URL_PREFIX+"/" + path;
	}
}
