/*
 * An LruCache of BaseResponse objects keyed by URL; maxSize counts entries, since sizeOf is not
 * overridden.
 */
package com.valradex.aloha.framework.network;

import android.util.LruCache;

public class ResponseLruCache extends LruCache<String, BaseResponse>{
	

	public ResponseLruCache(int maxSize) {
		super(maxSize);
	}
	
	public BaseResponse getResponse(String url){
		return get(url);
	}
	
	public void putResponse(String url, BaseResponse response){
		put(url, response);
	}

}
