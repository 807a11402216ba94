/*
 * Decides whether a page is served from the disk cache, fetched again or passed through as its
 * remote URL, and runs downloads on a fixed pool of four threads.
 */
package com.valradex.aloha.android.ui.web.cache;

import com.valradex.aloha.framework.network.BaseNetworkConstants;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WebRequestCache {
	private volatile static WebRequestCache requestCache;
	private ExecutorService threadPool = Executors.newFixedThreadPool(4);

	private WebRequestCache() {
	}

	/**
	 * Double-checked locking on the class; the volatile field keeps other threads from seeing a
	 * half-built instance.
	 */
	public static WebRequestCache intance() {
		if (requestCache == null) {
			synchronized (WebRequestCache.class) {
				if (requestCache == null) {
					requestCache = new WebRequestCache();
				}
			}
		}
		return requestCache;
	}

	/**
	 * When offline, the callback receives the remote URL as the local one. When online and nothing
	 * is cached, the callback comes later from the download thread. A cached but expired page is
	 * answered at once with the old file while a refetch runs, so the callback can fire twice.
	 */
	public synchronized void request(String requestUrl,
			WebRequestCallBack requestCallBack, long outTime) {
		 if(BaseNetworkConstants.isOnline){
			 if (LimitedAgeDiskCache.getInstance().get(requestUrl) == null) {
					WebHttpRequestThread requestThread = new WebHttpRequestThread(
							requestUrl, requestCallBack, outTime);
					threadPool.execute(requestThread);
				} else {
					if (LimitedAgeDiskCache.getInstance().isOutTime(requestUrl)) {
						WebHttpRequestThread requestThread = new WebHttpRequestThread(
								requestUrl, requestCallBack, outTime);
						threadPool.execute(requestThread);
					}
					String cahcePath = LimitedAgeDiskCache.getInstance().get(
							requestUrl);
					if (requestCallBack != null)
						requestCallBack.back(requestUrl, cahcePath);
				}
		 }else {
			 if (requestCallBack != null)
					requestCallBack.back(requestUrl, requestUrl);
		}
	}

}
