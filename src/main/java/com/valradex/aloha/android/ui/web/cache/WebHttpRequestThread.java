/*
 * Runs one page download on a pool thread. It stores the body in LimitedAgeDiskCache with an
 * expiration of now plus outTime milliseconds, then reports the cached file path to the callback.
 */
package com.valradex.aloha.android.ui.web.cache;

import com.valradex.aloha.android.ui.web.cache.util.DateUtil;
import com.valradex.aloha.framework.network.BaseNetworkConstants;

import java.util.Date;

public class WebHttpRequestThread extends Thread {
    private String hearurl = BaseNetworkConstants.H5_HEARTBEAT_URL;

    public WebHttpRequestThread(String requestUrl, WebRequestCallBack requestCallBack, long outTime) {
        this.requestUrl = requestUrl;
        this.requestCallBack = requestCallBack;
        this.outTime = outTime;
    }

    @Override
    public void run() {
        requestNew();
    }

    short missionId = -1;
    private String requestUrl = null;
    private WebRequestCallBack requestCallBack = null;
    private long outTime;

    /**
     * With outTime 60000, the stored expiration is one minute after the download finishes, saved
     * as a yyyyMMddHHmmss string. The callback fires only when a body arrived. The path it
     * receives comes from get, so it is null if the file could not be written.
     */
    private void requestNew() {
        String result = null;
        try {
            result = RestClient.request(requestUrl);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        if (result != null) {

            Date date = new Date();
            date.setTime(date.getTime() + outTime);
            String expirationTime = DateUtil.Date2StringyyyyMMddHHmmss(date);
            CacheObject cacheObject = new CacheObject(requestUrl, result, expirationTime);
            LimitedAgeDiskCache.getInstance().put(requestUrl, cacheObject);
            String cahcePath = LimitedAgeDiskCache.getInstance().get(requestUrl);
            if (requestCallBack != null) {
                requestCallBack.back(requestUrl, cahcePath);
            }
        }
    }


    public String getUrl() {
        return requestUrl;
    }
}
