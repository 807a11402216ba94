// Stand-in for the host's method provider: records login requests and runs the network requests the plug-in hands over.
package com.ralsario.jz.replugin;

import android.util.Log;

import com.ralsario.jz.replugin.iprovider.IMyMethodProvider;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HostMethodProvider implements IMyMethodProvider {

    private static final String TAG = "HostMethodProvider";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** How many times the plug-in asked to go back to the host's login. */
    public static int loginRequests;
    /** The last request handed over, and the last answer (or error) it got. */
    public static volatile String lastRequest;
    public static volatile String lastResponse;

    @Override
    public void setIntentLogin() {
        loginRequests++;
        Log.i(TAG, "back to the host's login");
    }

    /** Runs the request in json: {"url":..., "params":{...}} POSTs params as JSON, else GET. */
    @Override
    public void requestNetWork(String json) {
        lastRequest = json;
        JSONObject request;
        try {
            request = new JSONObject(json);
        } catch (Exception ex) {
            Log.i(TAG, "recorded request " + json);
            return;
        }
        String url = request.optString("url");
        if (url.isEmpty()) {
            Log.i(TAG, "recorded request " + json);
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        JSONObject params = request.optJSONObject("params");
        if (params != null) {
            builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    params.toString()));
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                lastResponse = "error: " + e.getMessage();
                Log.w(TAG, "request failed " + url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                lastResponse = response.body() != null ? response.body().string() : "";
                response.close();
                Log.i(TAG, url + " answered " + response.code());
            }
        });
    }
}
