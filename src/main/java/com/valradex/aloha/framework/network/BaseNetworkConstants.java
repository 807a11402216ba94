/*
 * Holds process-wide network settings as mutable static fields: host, port and path parts that
 * other code fills in at runtime, the URL prefixes that NetworkHelper joins with relative paths,
 * and the fixed paging defaults that BaseRequset and PageControlData fall back on.
 */
package com.valradex.aloha.framework.network;

/**
 * Network Configuration parameters and constants for accessing the network.
 * 
 */
public class BaseNetworkConstants {

	public static String SERVER_HOST;
	
	public static String SERVER_PORT;
	
	public static String SERVER_APP_PATH;
	
	public static String SERVER_REST_PATH = "/rest";
	
	public static String SERVER_IMAGE_PATH = "";
	
	public static String SERVER_FILE_PATH = "";
	
	public static String H5_SERVER_URL;
	
	public static String UPLOAD_PIC_SERVER_URL;
	
	public static String H5_HEARTBEAT_URL;
	
	public static String ALIPAY_CALLBACK_URL;
	
	public static String REST_URL_PREFIX;
	
	public static String IMAGE_URL_PREFIX;
	
	public static String FILE_URL_PREFIX;

	public static final int DATA_PER_PAGE_COUNT = 10;
	
	//数据第一页
	public  static final int DATA_FIRST_PAGE_SENO = 1;
	
	public static boolean isOnline = true;
	
}
