/*
 * Splits a URL at "?" into the part before it and the query after it, and turns the query into a
 * map of names to raw, undecoded values.
 */
package com.valradex.aloha.framework.network.sign;

import java.util.HashMap;
import java.util.Map;

public class SignParamsHelper {
	
    public static String getUrlPage(String url) {
        // Gives null when there is no "?" or nothing follows it, because split drops trailing
        // empty strings: "a?" yields only ["a"].
        String[] split = url.split("[?]");
        if(url.length() > 0 && split.length > 1){
            if(split[0] != null){
                return split[0];
            }
        }
        return null;
    }

    private static String getUrlQueryParams(String url) {
    	String[] split = url.split("[?]");
        if(url.length() > 1 && split.length > 1){
            if(split[1] != null){
                return split[1];
            }
        }
        return null;
    }
	
	public static Map<String, String> getParams(String url){
		Map<String, String> params = new HashMap<String, String>();
		String urlQueryParams = getUrlQueryParams(url);
		String[] paramList = null;
		if(urlQueryParams != null){
		    paramList = urlQueryParams.split("[&]");
            if(paramList != null && paramList.length > 0){
                for(String param : paramList){
                    // Limit 2 keeps later "=" characters inside the value. A bare "x" maps to "",
                    // an empty piece from "&&" is skipped, and a repeated name keeps its last
                    // value.
                    String[] split = param.split("[=]", 2);
                    
                    if(split.length > 1){
                        params.put(split[0], split[1]);
                    }else if(!"".equals(split[0])){
                        params.put(split[0], "");
                    }
                }
            }
		}
		return params;
	}
	
}
