/*
 * Edits one StringBuilder in place to build a URL. append adds path segments, placing them before
 * any query string, while add and addAll start the query with "?" and join pairs with "&". Each
 * builder call returns this so calls chain, and getUrl exposes the live builder rather than a
 * copy.
 */
package com.valradex.aloha.framework.network;

import android.text.TextUtils;

import com.valradex.aloha.framework.util.LogUtil;

import java.net.URLEncoder;
import java.util.Map;

public class UrlDecorator {
	private StringBuilder url;

	public UrlDecorator(String targetUrl) {
		this.url = new StringBuilder(targetUrl);
	}
	
	public UrlDecorator append(int append){
		return append(String.valueOf(append));
	}

	public UrlDecorator append(String append) {
		if (!TextUtils.isEmpty(append)) {
			int i = url.indexOf("?");
			if(i > 0){
				String sub = url.substring(i -1, i);
				if(sub.equals("/") || append.startsWith("/")){
					url.insert(i, append);
				}else{
					url.insert(i, "/" + append);
				}
			}else{
				if(!url.toString().endsWith("/") && !append.startsWith("/")){
					url.append("/");
				}
				url.append(append);
			}
		}
		return this;
	}
	
	public UrlDecorator addAll(Map<String, String> paramsMap){
		if(url.indexOf("?") <= 0){
			url.append("?");
		}
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			// Pairs with an empty key or value are skipped. Values are trimmed but not encoded, so
			// callers run encodeParam first where needed.
			if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
				if(!url.toString().endsWith("?")){
					url.append("&");
				}
				url.append(key).append("=").append(value.trim());
			}
		}
		return this;
	}

	public UrlDecorator add(String key,String value) {
		if(url.indexOf("?") <= 0){
			url.append("?");
		}
		if(value != null && !"".equals(value)){
			if(!url.toString().endsWith("?")){
				url.append("&");
			}
			url.append(key).append("=").append(value.trim());
		}
		return this;
	}
	
	/**
	 * Unlike the String overload, the int is always written, 0 included.
	 */
	public UrlDecorator add(String key, int value){
		if(url.indexOf("?") <= 0){
			url.append("?");
		}
		if(!url.toString().endsWith("?")){
			url.append("&");
		}
		url.append(key).append("=").append(value);
		return this;
	}

	@Override
	public String toString() {
		return url.toString();
	}

	public StringBuilder getUrl() {
		return url;
	}

	public void setUrl(StringBuilder url) {
		this.url = url;
	}
	/**
	 * 对参数进行utf-8编码
	 * @param param
	 */
	public static String encodeParam(String param){
		// Null or empty input gives "". If encoding throws, the input is returned unencoded after
		// logging.
		if(TextUtils.isEmpty(param)){
			param = "";
		}else{
			try {
				param = URLEncoder.encode(param,"utf-8");
			} catch (Exception e) {
				LogUtil.e("参数转码异常", e.toString());
			}
		}
		return param;
	}

}
