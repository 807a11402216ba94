// Stand-in for OkHttpUtils' StringCallback: the answer to an okhttp3 request, as text or as the failure.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onResponse(String response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
