// Stand-in for the host's payment result callback interface.
package com.ralsario.jz.replugin.pay;

public interface IPayResultHandler {

    void handlePayResult(String gid, String status);
}
