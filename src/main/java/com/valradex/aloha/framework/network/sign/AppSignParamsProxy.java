/*
 * Signs request parameters with an app key. It puts a client id, key version, current timestamp
 * and a key built from the app name string into the map, then signs the whole map through
 * DefaultSignParamsProxy. The result is stored as "sign" and "key" is removed, so the caller's map
 * is changed in place and must be mutable.
 */
package com.valradex.aloha.framework.network.sign;

import android.text.TextUtils;

import com.valradex.aloha.android.AlohaApplication;
import com.valradex.aloha.framework.DataCode.MD5;
import com.goomooinfo.aloha.R;

import java.util.Map;

//应用签名实现
public class AppSignParamsProxy implements IParamsSigner {
	private static String magic = null;
	
	/**
	 * Built on the first call and reused afterwards; synchronized so that concurrent first calls
	 * don't race on the static field.
	 */
	private static synchronized String genKey(){
		if(TextUtils.isEmpty(magic)){
			String orign = AlohaApplication.getInstance().getString(R.string.appnameV1) + "APP-Android";
			magic = MD5.getMessageDigest(orign.getBytes());
			magic = magic.toLowerCase();
		}
		
		return magic;
	}
	
	@Override
	public String signParams(Map<String, String> params) {
		params.put("clientid", "1000");
		params.put("keyversion", "2");
		params.put("timestamp", System.currentTimeMillis() + "");
		params.put("key", genKey());
		
		String sign = new DefaultSignParamsProxy().signParams(params);
		params.put("sign", sign);
		
		params.remove("key");
		return sign;
	}
	
	@Override
	public String signParams(String url, Map<String, String> params) {
		params.put("clientid", "1000");
		params.put("keyversion", "2");
		params.put("timestamp", System.currentTimeMillis() + "");
		params.put("key", genKey());
		
		String sign = new DefaultSignParamsProxy().signParams(url, params);
		params.put("sign", sign);
		
		params.remove("key");
		return sign;
	}

}
