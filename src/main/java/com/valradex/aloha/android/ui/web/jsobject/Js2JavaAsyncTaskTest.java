/*
 * Sample task that logs its tag repeatedly, marks the shared result "ok", then lets the base set
 * its name to "success".
 */
package com.valradex.aloha.android.ui.web.jsobject;

import com.valradex.aloha.android.ui.web.Js2JavaInvokeInfo;
import com.valradex.aloha.android.ui.web.Js2JavaResult;
import com.valradex.aloha.framework.util.LogUtil;

public class Js2JavaAsyncTaskTest extends Js2JavaAsyncTaskBase {

    private static final String TAG = Js2JavaAsyncTaskTest.class.getSimpleName();

    public Js2JavaAsyncTaskTest(Js2JavaInvokeInfo js2JavaInvokeInfo) {
        super(js2JavaInvokeInfo);
    }

    @Override
    protected Js2JavaResult doInBackground(String... params) {
        // Runs for i from 1 to 99, so 99 log lines.
        for (int i = 1; i < 100; i++) {
            LogUtil.i(TAG, TAG);
        }
        result.setResult("ok");
        super.doInBackground(params);
        return result;
    }

}
