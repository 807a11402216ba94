// Stand-in for the host's Alipay: no payment is made; it answers unpaid through the handler given.
package com.ralsario.jz.pay;

import android.app.Activity;

import com.ralsario.jz.replugin.pay.AlipayHelperV2Inf;
import com.ralsario.jz.replugin.pay.IPayResultHandler;

public class AlipayHelperV2 implements AlipayHelperV2Inf {

    @Override
    public void payV2(Activity activity, String orderInfo, IPayResultHandler handler) {
        WXPayHelperV2.answer(activity, orderInfo, handler);
    }
}
