package com.valradex.aloha.framework.network;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

public class RequestManager {
	private static RequestQueue mRequestQueue;
	private static ImageLoader mImageLoader;
	
	private static int cacheSize;

	/**
	 * 初始化RequestQueue
	 * 
	 * @param context
	 *            used to create the RequestQueue.
	 */
	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
		cacheSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024 / 8;
		mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
	}

	/**
	 * @return RequestQueue
	 */
	public static RequestQueue getRequestQueue() {
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}
	/**
	 * 向请求队列中添加请求
	 * 
	 * @param req
	 * @param tag
	 */
	public static void addRequest(Request<?> req, Object tag) {
		if (tag != null) {
			req.setTag(tag);
		}
		mRequestQueue.add(req);
	}

	/**
	 * 取消请求队列中带有该tag的Request
	 * 
	 * @param tag
	 */
	public static void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}

	public static ImageLoader getImageLoader() {
		if(mImageLoader == null){
			if (mRequestQueue == null) {
				mRequestQueue = getRequestQueue();
			}
			mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
		}
		
		return mImageLoader;
	}
	
	// 添加image请求
	public void getImage(String url, ImageLoader.ImageListener imageListener){
		getImageLoader().get(url, imageListener);
	}
	
	public void getImage(String url, ImageLoader.ImageListener imageListener, int maxWidth, int maxHeight){
		mImageLoader.get(url, imageListener, maxWidth, maxHeight);
	}
	
	/**
	 * 为imageView添加加载网络图片的方法 
	 * @param url 图片url
	 * @param imgWidth 图片的宽度
	 * @param imgHeight 图片的高度
	 * @param imageView 显示图片的view
	 * @param defaultImageResId 默认显示图片
	 * @param errorImageResId 加载失败显示的图片
	 */
	public static void setImageUrl(String url, int imgWidth, int imgHeight, NetworkImageView imageView,
			int defaultImageResId, int errorImageResId){
		ImageLoader imageLoader = getImageLoader();
		ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId);
		
		imageView.setImageUrl(url, imageLoader);
		// 加载网络图片
		imageLoader.get(url, imageListener, imgWidth, imgHeight);
	}
	
	/**
	 * 为imageView添加加载网络图片的方法 
	 * (默认于占位图和加载失败时显示的图片是同一张)
	 * @param url 图片url
	 * @param imageView 显示图片的view
	 * @param errorImageResId 显示图片
	 */
	public static void setImageUrl(String url, NetworkImageView imageView, int errorImageResId){
		ImageLoader imageLoader = getImageLoader();
		imageView.setDefaultImageResId(errorImageResId);
		imageView.setErrorImageResId(errorImageResId);
		imageView.setImageUrl(url, imageLoader);
	}
	
	/**
	 * 为imageView添加加载网络图片的方法 
	 * @param url 图片url
	 * @param imageView 显示图片的view
	 * @param defaultImageResId 默认显示图片
	 * @param errorImageResId 加载失败显示的图片
	 */
	public static void setImageUrl(String url, NetworkImageView imageView, 
			int defaultImageResId, int errorImageResId){
		ImageLoader imageLoader = getImageLoader();
		imageView.setDefaultImageResId(defaultImageResId);
		imageView.setErrorImageResId(errorImageResId);
		imageView.setImageUrl(url, imageLoader);
	}
	
	/**
	 * 获取图片的api
	 * @param requestUrl 图片的url
	 * @param imageListener 获取图片的回调接口
	 * @return 该url当前对应的bitmap，可能为null
	 */
	public Bitmap getImagesync(String requestUrl, ImageLoader.ImageListener imageListener){
		ImageLoader.ImageContainer imageContainer = mImageLoader.get(requestUrl, imageListener);
		return imageContainer.getBitmap();
	}
	
}
