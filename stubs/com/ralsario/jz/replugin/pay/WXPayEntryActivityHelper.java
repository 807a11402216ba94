// Stand-in for the host's WeChat pay entry helper: where the WeChat pay answer is delivered.
package com.ralsario.jz.replugin.pay;

public class WXPayEntryActivityHelper {

    public static IPayResultHandler payResultHandler;
}
