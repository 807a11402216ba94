/*
 * Receives the outcome of a JS-to-Java call together with the invoke info that started it.
 */
package com.valradex.aloha.android.ui.web.webinterface;

import com.valradex.aloha.android.ui.web.Js2JavaInvokeInfo;
import com.valradex.aloha.android.ui.web.Js2JavaResult;

public interface Js2javaCallBack {
    public void callBack(Js2JavaInvokeInfo js2JavaInvokeInfo, Js2JavaResult js2JavaResult);
}
