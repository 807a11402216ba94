// Stand-in for the host's WeChat pay interface.
package com.ralsario.jz.replugin.pay;

import android.app.Activity;

public interface WXPayHelperV2Inf {

    void payV2(Activity activity, String orderInfo);
}
