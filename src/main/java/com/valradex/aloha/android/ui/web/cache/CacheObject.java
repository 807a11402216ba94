package com.valradex.aloha.android.ui.web.cache;

/**
 * 一个缓存的页面：地址、内容、过期时间（yyyyMMddHHmmss）
 */
public class CacheObject {

    private final String url;
    private final String content;
    private final String expirationTime;

    public CacheObject(String url, String content, String expirationTime) {
        this.url = url;
        this.content = content;
        this.expirationTime = expirationTime;
    }

    public String getUrl() {
        return url;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public Object getObject() {
        return content;
    }
}
