/*
 * Receives the requested URL together with the cached file path, or the remote URL again when the
 * app is offline.
 */
package com.valradex.aloha.android.ui.web.cache;

public interface WebRequestCallBack {
	public void back(String remoteUrl,String localUrl);
}
