// Stand-in for the host's method provider interface: back to the host's login, a network request.
package com.ralsario.jz.replugin.iprovider;

public interface IMyMethodProvider {

    void setIntentLogin();

    void requestNetWork(String json);
}
