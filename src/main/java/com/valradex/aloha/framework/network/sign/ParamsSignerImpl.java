/*
 * Hashes the parameters, sorted by key and joined as "k=v&k=v", with MD5.getMessageDigest. The URL
 * form first parses the query string, and explicit params override query values of the same name.
 */
package com.valradex.aloha.framework.network.sign;

import com.valradex.aloha.framework.DataCode.MD5;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ParamsSignerImpl implements IParamsSigner {

	@Override
	public String signParams(String url, Map<String, String> params) {
		Map<String, String> amap = SignParamsHelper.getParams(url);
		if(params != null && params.size() > 0){
			amap.putAll(params);
		}
		return signParams(amap);
	}
	
	@Override
	public String signParams(Map<String, String> params){
		String sign = "";
		// A null or empty map gives "" instead of a digest. For example, {b=2, a=1} hashes the
		// string "a=1&b=2".
		if (params != null && params.size() > 0) {
			TreeMap<String, String> sorted = new TreeMap<String, String>(params);
			Set<Map.Entry<String, String>> entrys = sorted.entrySet();
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : entrys) {
				sb.append(entry.getKey()).append("=").append(entry.getValue())
						.append("&");
			}

			if (sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}

			sign = MD5.getMessageDigest(sb.toString().getBytes());
		}
		return sign;
	}
	
}
