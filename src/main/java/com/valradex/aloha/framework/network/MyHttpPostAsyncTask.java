/*
 * Posts a JSON object over HttpURLConnection on a background thread and hands the result to an
 * IResponseHandler on the main thread. doInBackground returns the decoded body on HTTP 200, the
 * status code as text for other codes, an empty string on I/O failure and null when no JSON object
 * was given. onPostExecute converts that string with HttpJsonAdapter into the configured class and
 * calls the failure callback if the conversion or the success handler throws.
 */
package com.valradex.aloha.framework.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valradex.aloha.framework.util.HttpJsonAdapter;
import com.valradex.aloha.framework.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 * 封装Http Json Post请求类
 * 
 */
public class MyHttpPostAsyncTask extends AsyncTask<Integer, Integer, String> {
	
	private String url;
	private JSONObject json;
	private IResponseHandler iresponseHandler;
	private Class<BaseResponse> clazz;

	public MyHttpPostAsyncTask(String url, JSONObject json, Class clazz, IResponseHandler iresponseHandler) {
		this.url = url;
		this.json = json;
		this.iresponseHandler = iresponseHandler;
		this.clazz = clazz;
	}

	@Override
	protected String doInBackground(Integer... integers) {
		String jsonStrRlt = null;
		InputStream is = null;
		try {
			URL jsonurl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) jsonurl.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
				
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type","application/json; charset=utf-8");
			// Without a JSON object nothing is sent and no response is read, so the task returns
			// null.
			if (json != null) {
				byte[] bs = json.toString().getBytes("UTF-8");
				// Content-Length is the UTF-8 byte count, not the character count; e.g. one CJK
				// character counts as three bytes.
				connection.setRequestProperty("Content-Length", "" + bs.length);
				// These overwrite the 15 s read timeout set above, so a request with a body uses
				// 10 s for both.
				connection.setReadTimeout(10000);
				connection.setConnectTimeout(10000);

				DataOutputStream os = new DataOutputStream(connection.getOutputStream());
				os.write(bs);
				os.flush();
				os.close();
					
				int response = connection.getResponseCode();
				String contentEncode = connection.getContentEncoding();
				LogUtil.i("requestdata", "response:"+response);
				// Only 200 is read as a body; any other code, e.g. 500, becomes the string "500"
				// that is then passed to parsing.
				if (response == 200) {
					is = connection.getInputStream();
						
					// Gzip is detected from the Content-Encoding header, case-insensitively.
					if (!TextUtils.isEmpty(contentEncode) && contentEncode.toLowerCase().contains("gzip")) {
						is = new GZIPInputStream(connection.getInputStream());
					}
								
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bs = new byte[1024];
					int readBytCount = -1;

					while ((readBytCount = is.read(bs, 0, bs.length)) != -1) {
						baos.write(bs, 0, readBytCount);
					}

					byte[] res = baos.toByteArray();

					// An empty body gives an empty string rather than null.
					if (res.length > 0)
						jsonStrRlt = new String(res, "UTF-8");
					else
						jsonStrRlt = "";

					// a failed close keeps the response already read
					try {
						is.close();
						baos.close();
					} catch (IOException e) {
					}
				}else{
					jsonStrRlt = String.valueOf(response);
				}
			}
		} catch (MalformedURLException e) {
			// A malformed URL and any I/O error both become an empty string, so the cause is not
			// passed on.
			jsonStrRlt = "";
		} catch (IOException e) {
			jsonStrRlt = "";
		} finally {
			// Closes the stream again in case an exception skipped the close above.
			if (is != null)
				try { is.close(); } catch (IOException e) { }
		}
		
		return jsonStrRlt;
	}

	@Override
	protected void onPostExecute(String result) {
		try {
			LogUtil.i("RequestData", result);
			BaseResponse response = HttpJsonAdapter.getInstance().get(result,clazz);
			iresponseHandler.handleSuccessResponse(response);
		} catch (Exception e) {
			e.printStackTrace();
			iresponseHandler.handleFailureResponse("请求失败，请重试！");
		}
	}
}
