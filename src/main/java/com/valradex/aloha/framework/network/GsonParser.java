/*
 * Wraps one shared Gson instance: both fromJson overloads swallow any parse exception and return
 * null, so callers must check for null. typeToken builds a ParameterizedType by hand, with no
 * owner type, to describe generic targets for the Type overload.
 */
package com.valradex.aloha.framework.network;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonParser {
	
	public static Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> classOfT) {
		T t = null;
		try {
			t = gson.fromJson(json, classOfT);
		} catch (Exception e) {
			t = null;
		} 
		
		return t;
	}
	
	public static <T> T fromJson(String json, Type typeOfT) {
		T t = null;
		try {
			t = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
			t = null;
		} 
		
		return t;
	}
	
	public static <T> String toJson(T src) {
		return gson.toJson(src);
	}
	
	public static ParameterizedType typeToken(final Class raw, final Type... args) {
	    return new ParameterizedType() {
	      public Type getRawType() {
	        return raw;
	      }
	      public Type[] getActualTypeArguments() {
	        return args;
	      }      
	      public Type getOwnerType() {
	        return null;
	      }
	    };
	  }
}
