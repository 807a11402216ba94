/*
 * Sends both signing calls straight to a ParamsSignerImpl it owns, adding no parameters of its
 * own.
 */
package com.valradex.aloha.framework.network.sign;

import java.util.Map;

public class DefaultSignParamsProxy implements IParamsSigner {
	
	private ParamsSignerImpl paramsSigner = new ParamsSignerImpl();

	@Override
	public String signParams(String url, Map<String, String> params){
		return paramsSigner.signParams(url, params);
	}
	
	@Override
	public String signParams(Map<String, String> params) {
		return paramsSigner.signParams(params);
	}

}
