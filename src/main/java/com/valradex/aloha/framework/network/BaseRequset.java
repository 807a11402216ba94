/*
 * Base for typed requests: a subclass supplies the URL and body, and start picks GET when the body
 * is null and POST otherwise, wraps everything in a GsonRequest and hands it to RequestManager
 * under the tag. The response class is read from the subclass's generic type argument, so the
 * subclass must extend this class directly with a concrete type. The paging methods delegate to an
 * optional PageControlData and report page 1, the default size and no next page while none is set.
 */
package com.valradex.aloha.framework.network;

import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 所有请求必须被定义为请求类，必须实现实例化此类，设置任何请求参数，然后调用{@link #start(ResponseListener)}进行请求. 
 * 
 */
public abstract class BaseRequset<T extends BaseResponse>{

	private static final String PROTOCOL_CHARSET = "utf-8";
	private Object mTag;
	private GsonRequest<T> mRequest;
	private PageControlData mPageControlData;

	/**
	 * 返回请求的标记
	 */
	public Object getTag() {
		return mTag;
	}
	
	/**
	 * 重置分页数据
	 */
	public void resetPageControlData() {
		if (mPageControlData != null) {
			mPageControlData.reset();
		}
	}
	
	/**
	 * 设置分页数据
	 * @param pageControlData 
	 */
	public void setPageControlData(PageControlData pageControlData) {
		mPageControlData = pageControlData;
	}
	
	/**
	 * 获取分布数据第几页
	 * @return
	 */
	public int getPageindex() {
		return mPageControlData != null ? mPageControlData.getPageIndex() : BaseNetworkConstants.DATA_FIRST_PAGE_SENO;
	}
	
	/**
	 * 返回分页大小
	 * @return
	 */
	public int getPageSize() {
		return mPageControlData != null ? mPageControlData.getPageSize() : BaseNetworkConstants.DATA_PER_PAGE_COUNT;
	}
	
	/**
	 *移动数据到下一页 
	 */
	public void moveToNextPage() {
		if (mPageControlData != null) {
			mPageControlData.moveToNext();
		}
	}
	
	/**
	 * 返回是否有下一页数据 
	 * @return 有下一页返回true，否则返回false
	 */
	public boolean hasNextPage() {
		return mPageControlData != null ? mPageControlData.hasNextPage() : false;
	}
	
	/**
	 * 构造Restful请求实例 
	 * @param mTag 请求标记
	 */
	public BaseRequset(Object mTag){
		this.mTag = mTag;
	}
	
	public GsonRequest<T> getRequest() {
		return mRequest;
	}

	public void setRequest(GsonRequest<T> mRequest) {
		this.mRequest = mRequest;
		if (this.mRequest != null) {
			// Copies the retry count onto each new request, so a subclass that overrides
			// getRetries changes every request it starts.
			mRequest.setRetries(getRetries());
		}
	}
	
	protected byte[] getBytes(String input) {
		byte[] out = null;
		
		try {
			// On an unsupported charset the trace is printed and null is returned; no exception
			// reaches the caller.
			out = input.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return out;
	}
	
	/**
	 * 生成请求地址
	 */
	public abstract String generateUrl();
	
	/**
	 * 获取请求体（post需要）
	 */
	public abstract String getBody();
	
	/**
	 * 提出原始请求返回
	 * 
	*/
	public  void start(ResponseListener<T> listener){
		start(listener.getSuccessListener(), listener.getFailureListener());
	}
	
	/**
	 * 提出原始请求返回
	 * 
	 * @param listener 服务器端成功响应返回
	 * @param errorListener 服务器端响应错误或异常返回
	 */
	public  void start(Response.Listener<T> listener, Response.ErrorListener errorListener){
		// Takes the first type argument of the direct superclass; if a subclass extends another
		// subclass instead of this class, the cast to ParameterizedType fails with
		// ClassCastException.
		start((Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0], listener, errorListener);
	}
	
	public  void start(Class clazz, Response.Listener<T> listener, Response.ErrorListener errorListener){
		String body = getBody();
		// A null body selects GET; any non-null body, even an empty one, selects POST.
		setRequest(GsonRequest.newInstance(body == null ? Request.Method.GET : Request.Method.POST,
				generateUrl(), clazz, getHeaders(), body, listener, errorListener));
		executeRequest();
	}
	
	protected void executeRequest() {
		if (mRequest != null) {
			// Does nothing if start has not yet set a request.
			RequestManager.addRequest(mRequest, mTag);
		}
	}
	
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
	    headers.put("Accept", "application/json");
	    headers.put("Content-Type", "application/json; charset=UTF-8");
	    return headers;
	}
	
	/**
	 * 返回服务请求重试次数
	 * @return
	 */
	public int getRetries() {
		return 0;
	}
}
