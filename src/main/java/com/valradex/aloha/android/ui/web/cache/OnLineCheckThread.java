/*
 * Probes the H5 server's index page once on its own thread and stores the result in the shared
 * BaseNetworkConstants.isOnline flag that WebRequestCache checks.
 */
package com.valradex.aloha.android.ui.web.cache;

import com.valradex.aloha.framework.network.BaseNetworkConstants;

public class OnLineCheckThread extends Thread {
	short missionId = -1;
	private String requestUrl = null;
	private WebRequestCallBack requestCallBack = null;
	private String hearurl = BaseNetworkConstants.H5_SERVER_URL + "/index.html";
	private long outTime;

	@Override
	public void run() {
		boolean isOnline = RestClient.isOnLine(hearurl);
		BaseNetworkConstants.isOnline = isOnline;
	}
}
