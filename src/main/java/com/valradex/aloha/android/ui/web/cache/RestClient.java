/*
 * Provides static HTTP helpers built on HttpURLConnection. isNetworkAvailable gates both getNet,
 * which only checks for a 200 response, and request, which downloads the body as text. Both get
 * their connection from getHttpURLConnection and then override its headers and timeouts. Errors
 * are printed and turned into false or null results rather than thrown.
 */
package com.valradex.aloha.android.ui.web.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.valradex.aloha.android.AlohaApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class RestClient {
	private static final String TAG = "RestClient";
	private static final String DEFAUT_CONTENTTYPE = "text/html";

	private static Pattern pattern = Pattern
			.compile("http://([\\d\\w\\.]+)(:(\\d+))?/\\S+");
	static int CONNECT_TIMEOUT_VAL = 10000;
	static int REQUEST_TIMEOUT_VAL = 10000;
	static String UA = "";

	private static String lastResult = null;

	/**
	 * Returns true only when a network is connected and the GET answers 200. A null connection
	 * from a malformed URL raises an exception that is caught here, which gives false.
	 */
	private static boolean getNet(String url) {
		boolean per = false;
		if (RestClient.isNetworkAvailable(AlohaApplication.getInstance()
				.getApplicationContext())) {
			HttpURLConnection conn = null;
			try {
				conn = getHttpURLConnection(url, "GET", "application/json", "");
				conn.setRequestProperty("User-Agent", UA);

				conn.setReadTimeout(CONNECT_TIMEOUT_VAL);
				conn.setConnectTimeout(CONNECT_TIMEOUT_VAL);
				conn.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.5");
				conn.connect();

				int respCode = conn.getResponseCode();
				String cacheControl = conn.getContentEncoding();
				if (respCode == HttpURLConnection.HTTP_OK)
					per = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (conn != null)
					conn.disconnect();
			}
		}
		return per;
	}

	/**
	 * Returns the body decoded as UTF-8. It returns null when no network is connected, the status
	 * is not 200, the body is empty or an exception occurs. The local lastResult hides the static
	 * field of the same name.
	 */
	public static String request(String url) {
		String lastResult = null;
		if (RestClient.isNetworkAvailable(AlohaApplication.getInstance()
				.getApplicationContext())) {
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				conn = getHttpURLConnection(url, "GET", "application/json", "");
				conn.setRequestProperty("User-Agent", "");

				conn.setReadTimeout(10*1000);
				conn.setConnectTimeout(10*1000);
				conn.setRequestProperty("Accept-Language", "zh-cn,zh;q=0.5");
				conn.connect();

				int respCode = conn.getResponseCode();
				String cacheControl = conn.getContentEncoding();
				if (respCode == HttpURLConnection.HTTP_OK) {

					is = conn.getInputStream();
					// The stream is wrapped for gzip only when the Content-Encoding header
					// mentions "gzip" in any letter case; otherwise the raw bytes are read.
					if (!TextUtils.isEmpty(cacheControl)) {
						if (cacheControl.toLowerCase().contains("gzip")) {
							is = new GZIPInputStream(conn.getInputStream());
						}
					}
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int offset = 0;
					while ((offset = is.read(buffer, 0, buffer.length)) != -1) {
						output.write(buffer, 0, offset);
					}
					byte[] data = output.toByteArray();
					String result = null;
					// An empty body stays null, which WebHttpRequestThread treats as a failure, so
					// nothing gets cached.
					if (data.length > 0) {
						result = new String(data, "UTF-8");
					}
					is.close();output.close();
					lastResult = result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null)
					try { is.close(); } catch (IOException e) { }
				if (conn != null)
					conn.disconnect();
			}
		}
		return lastResult;
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. A missing ConnectivityManager or
	 * network list gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isOnLine(String url) {
		return getNet(url);
	}

	/**
	 * Appends "\n" after every line, including the last, and closes the stream. It decodes with
	 * the platform default charset.
	 */
	public static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Output is enabled only for POST, in any letter case, and Content-Length is set only when the
	 * string is non-empty. A malformed URL returns null; an IOException after opening returns the
	 * partly configured connection.
	 */
	public static HttpURLConnection getHttpURLConnection(String urlStr,
			String method, String contentType, String contentLength) {
		HttpURLConnection httpcon = null;
		try {
			URL url = new URL(urlStr);
			httpcon = (HttpURLConnection) url.openConnection();

			httpcon.setDoInput(true);
			if (method.toLowerCase().equals("post"))
				httpcon.setDoOutput(true);
			httpcon.setConnectTimeout(CONNECT_TIMEOUT_VAL);
			httpcon.setReadTimeout(CONNECT_TIMEOUT_VAL);

			httpcon.setRequestMethod(method);
			httpcon.setRequestProperty("Content-Type", contentType);
			if (contentLength.length() != 0)
				httpcon.setRequestProperty("Content-Length", contentLength);
		} catch (MalformedURLException e) {
			// failures are silently ignored; the caller gets what was built so far
		} catch (IOException e) {
		}
		return httpcon;
	}

}
