// Stand-in for the host's Alipay interface.
package com.ralsario.jz.replugin.pay;

import android.app.Activity;

public interface AlipayHelperV2Inf {

    void payV2(Activity activity, String orderInfo, IPayResultHandler handler);
}
