/*
 * Base for JS-to-Java calls run off the UI thread: the constructor takes the callback from the
 * invoke info, doInBackground fills the shared result field, and onPostExecute passes that result
 * and the invoke info to the callback on the UI thread.
 */
package com.valradex.aloha.android.ui.web.jsobject;

import android.os.AsyncTask;

import com.valradex.aloha.android.ui.web.Js2JavaInvokeInfo;
import com.valradex.aloha.android.ui.web.Js2JavaResult;
import com.valradex.aloha.android.ui.web.webinterface.Js2javaCallBack;

public abstract class Js2JavaAsyncTaskBase extends AsyncTask<String, Integer, Js2JavaResult> {
    private static final String TAG = Js2JavaAsyncTaskBase.class.getSimpleName();

    /**
     * Package-visible so subclasses write into the same instance the base returns.
     */
    Js2JavaResult result = new Js2JavaResult();
    private Js2JavaInvokeInfo js2JavaInvokeInfo;
    private Js2javaCallBack js2javaCallBack;

    public Js2JavaAsyncTaskBase(Js2JavaInvokeInfo js2JavaInvokeInfo) {
        this.js2JavaInvokeInfo = js2JavaInvokeInfo;
        js2javaCallBack = js2JavaInvokeInfo.getJs2javaCallBack();
    }

    @Override
    protected void onPostExecute(Js2JavaResult result) {
        js2javaCallBack.callBack(js2JavaInvokeInfo, result);
    }

    @Override
    protected Js2JavaResult doInBackground(String... params) {
        result.setName("success");
        return result;
    }

}
