// Stand-in for the host's WeChat pay: no payment is made; it answers unpaid through WXPayEntryActivityHelper.payResultHandler.
package com.ralsario.jz.pay;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.ralsario.jz.replugin.pay.IPayResultHandler;
import com.ralsario.jz.replugin.pay.WXPayEntryActivityHelper;
import com.ralsario.jz.replugin.pay.WXPayHelperV2Inf;

import org.json.JSONObject;

public class WXPayHelperV2 implements WXPayHelperV2Inf {

    /** The only answer these stand-ins give. */
    public static final String UNPAID = "UNPAID";

    @Override
    public void payV2(Activity activity, String orderInfo) {
        answer(activity, orderInfo, WXPayEntryActivityHelper.payResultHandler);
    }

    /** Reports the order as unpaid to the handler, on the activity's UI thread. */
    static void answer(Activity activity, String orderInfo, final IPayResultHandler handler) {
        final String gid = gid(orderInfo);
        Log.i("PayStandIn", "payment not available, order " + gid + " unpaid");
        if (handler != null && activity != null) {
            activity.runOnUiThread(() -> handler.handlePayResult(gid, UNPAID));
        }
    }

    /** The order's gid, from JSON order info or from key=value&... order info; "" if absent. */
    static String gid(String orderInfo) {
        if (orderInfo == null) {
            return "";
        }
        try {
            return new JSONObject(orderInfo).optString("gid");
        } catch (Exception notJson) {
            String gid = Uri.parse("pay://order?" + orderInfo).getQueryParameter("gid");
            return gid == null ? "" : gid;
        }
    }
}
