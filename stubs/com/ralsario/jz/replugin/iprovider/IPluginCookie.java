// Stand-in for the host's cookie provider interface: the plug-in serves its cookies to the host.
package com.ralsario.jz.replugin.iprovider;

public interface IPluginCookie {

    String getCookie(String url);

    void setCookie(String url, String value);
}
