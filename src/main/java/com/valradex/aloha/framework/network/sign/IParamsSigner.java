package com.valradex.aloha.framework.network.sign;

import java.util.Map;

/**
 * 签名工具
 */
public interface IParamsSigner {
	
	/**
	 * 对url及参数进行签名
	 * @param url
	 * @param params 签名参数
	 * @return 签名字符串
	 */
	String signParams(String url, Map<String, String> params);
	/**
	 * 对参数进行签名
	 * @param params
	 * @return 签名字符串
	 */
	String signParams(Map<String, String> params);
}
