/*
 * Singleton object exposed to page scripts. Its async entry point looks up a task class name from
 * Js2JavaBridge and builds that class by reflection with the call info. It then starts the task,
 * which replies to the page on its own.
 */
package com.valradex.aloha.android.ui.web.jsobject;

import android.app.Activity;

import com.valradex.aloha.android.ui.web.Js2JavaBridge;
import com.valradex.aloha.android.ui.web.Js2JavaInvokeInfo;

/**
 * 供 H5 通过 h5common.js2java 调用的公共对象（注册名 "CommonJSObject"）
 */
public class CommonJSObject {

    private static final CommonJSObject INSTANCE = new CommonJSObject();

    private Activity mActivity;

    private CommonJSObject() {
    }

    public static CommonJSObject instance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * 异步入口：运行 Js2JavaBridge 为该方法登记的任务类，任务结束后自行回调 H5
     */
    @RequestType(type = "asy")
    public void AsyncTaskTest(Js2JavaInvokeInfo info) throws Exception {
        // The bridge must have a class name registered under this method's name.
        String name = Js2JavaBridge.getInstance().getClassPath("AsyncTaskTest");
        // The class is loaded from this same package. It needs a public constructor taking
        // Js2JavaInvokeInfo and must be a Js2JavaAsyncTaskBase. Any lookup, construction or cast
        // failure is thrown to the caller.
        Class<?> clazz = Class.forName(CommonJSObject.class.getPackage().getName() + "." + name);
        ((Js2JavaAsyncTaskBase) clazz.getConstructor(Js2JavaInvokeInfo.class).newInstance(info)).execute();
    }
}
