/*
 * Holds one script call as parsed by AlohaWebView.js2java: object and method names, the raw JSON
 * param, optional success and fail function names, and the callback for the result. Js2JavaBridge
 * sets the synchronous flag from the method's annotation and reads it to decide who reports a
 * successful result.
 */
package com.valradex.aloha.android.ui.web;

import com.google.gson.JsonElement;
import com.valradex.aloha.android.ui.web.webinterface.Js2javaCallBack;

/**
 * js传过来的信息包装类
 *
 */
public class Js2JavaInvokeInfo {
    private String object;
    private String menthod;
    /*
     * isSynchronized = false 异步
     * isSynchronized = true 同步
     * */
    private boolean isSynchronized;
    /**
     * null when the call's JSON has no param key, which selects the no-argument method; an
     * explicit JSON null arrives as JsonNull and selects the one-argument method.
     */
    private JsonElement param;
    private String success; //执行成功h5回调
    private String fail; //执行失败h5回调
    /**
     * js2java sets this to the calling view; the bridge calls it without a null check, so it must
     * be set before run.
     */
    private Js2javaCallBack js2javaCallBack;

    /**
     * Starts synchronous, so no-param calls, which skip the annotation check, report their result
     * through the bridge.
     */
    public Js2JavaInvokeInfo() {
        isSynchronized = true;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getMenthod() {
        return menthod;
    }

    public void setMenthod(String menthod) {
        this.menthod = menthod;
    }

    public JsonElement getParam() {
        return param;
    }

    public void setParam(JsonElement param) {
        this.param = param;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String successs) {
        this.success = successs;
    }

    public String getFail() {
        return fail;
    }

    public void setFail(String fail) {
        this.fail = fail;
    }

    public boolean isSynchronized() {
        return isSynchronized;
    }

    public void setSynchronized(boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    public Js2javaCallBack getJs2javaCallBack() {
        return js2javaCallBack;
    }

    public void setJs2javaCallBack(Js2javaCallBack js2javaCallBack) {
        this.js2javaCallBack = js2javaCallBack;
    }

    @Override
    public String toString() {
        return "Js2JavaInvokeInfo [object=" + object + ", menthod=" + menthod
                + ", param=" + param + ", success=" + success + ", fail="
                + fail + ", isSynchronized=" + isSynchronized
                + ", js2javaCallBack=" + js2javaCallBack + "]";
    }


}
