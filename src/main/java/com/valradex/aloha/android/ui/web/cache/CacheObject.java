/*
 * Immutable holder of a cached page's content and its expiration stamp, both fixed at
 * construction. getObject returns the content typed as Object.
 */
package com.valradex.aloha.android.ui.web.cache;

/**
 * 一个缓存的页面：内容、过期时间（yyyyMMddHHmmss）；地址只在构造时给出
 */
public class CacheObject {

    private final String content;
    private final String expirationTime;

    public CacheObject(String url, String content, String expirationTime) {
        this.content = content;
        this.expirationTime = expirationTime;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public Object getObject() {
        return content;
    }
}
