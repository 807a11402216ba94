/*
 * Volley request that sends an optional UTF-8 JSON string body and parses the response body into
 * one class with Gson. Instances come only from newInstance, which logs the URL first, and
 * BaseRequset then calls setRetries. Any parsing failure becomes a ParseError, which Volley routes
 * to the error listener, while parsed objects go to the success listener.
 */
package com.valradex.aloha.framework.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valradex.aloha.framework.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * GSON请求
 * 
 */
public class GsonRequest<T> extends JsonRequest<T> {
	private static final String PROTOCOL_CHARSET = "utf-8";

    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);
    
	private final Gson mGson = new Gson();
	/**
	 * Raw class, so the parsed value is cast unchecked to T in parseNetworkResponse.
	 */
	private final Class mClazz;
	private final Map<String, String> mHeaders;
	private final Response.Listener<T> mListener;
	private final String mRequestBody;
	private int mRetries = 0;

	/**
	 * Make a request and return a parsed object from JSON.
	 * 
	 * @param url URL of the request to make
	 * @param clazz Relevant class object, for Gson's reflection
	 * @param headers Map of request headers
	 */
	private GsonRequest(int method, String url, Class clazz, Map<String, String> headers,
				String body, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// The parent also receives the body, but this class overrides getBody so its own copy is
		// what is sent.
		super(method, url, body, listener, errorListener);
		
		mClazz = clazz;
		mHeaders = headers;
		mListener = listener;
		mRequestBody = body;
	}
	
	public void setRetries(int retries) {
		this.mRetries = retries;
		if (mRetries > 0) {
			// 5000 ms timeout, the given retry count and a backoff multiplier of 1.0 so the
			// timeout never grows; e.g. 2 retries allow up to three attempts. A count of 0 or less
			// keeps Volley's default policy.
			setRetryPolicy(new DefaultRetryPolicy(5000, mRetries, 1.0f));  //5秒
		}
	}
	
	public static GsonRequest newInstance(int method, String url, Class clazz, 
			Map<String, String> headers, String body, Response.Listener listener, Response.ErrorListener errorListener) {
		LogUtil.i("generateUrl", url);
		return new GsonRequest(method, url, clazz, headers, body, listener, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Null headers fall back to the parent's headers.
		return mHeaders != null ? mHeaders : super.getHeaders();
	}
	
	@Override
	protected String getParamsEncoding() {
		return PROTOCOL_CHARSET;
	}
	
	@Override
	public String getBodyContentType() {
		return PROTOCOL_CONTENT_TYPE;
	}
	
	
	@Override
	public byte[] getBody(){
		try {
			// A null body sends no bytes, which matches the GET that BaseRequset picks for a null
			// body.
			return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
					mRequestBody, PROTOCOL_CHARSET);
			return null;
		}
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes with the charset named in the response headers.
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			LogUtil.d("parseNetworkResponse", json);
			// The cache entry is built from the response headers, so Volley may cache this result
			// as those headers allow.
			return Response.success((T) mGson.fromJson(json, mClazz),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			LogUtil.d("parseNetworkResponse", ""+response.statusCode);
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			 LogUtil.d("parseNetworkResponse", ""+response.statusCode);
			return Response.error(new ParseError(e));
		} catch (Exception e) {
			 LogUtil.d("parseNetworkResponse", ""+response.statusCode);
			return Response.error(new ParseError(e));
		}
	}
}
