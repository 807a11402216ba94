/*
 * Takes a snapshot of app and user details, read once in the constructor from the application
 * instance. Later changes to the user, city or network are not reflected until a new instance is
 * made.
 */
package com.ralsario.app.yuesao.model.nativecalljs;

import com.ralsario.app.yuesao.android.AppApplication;
import com.valradex.aloha.framework.util.AppinfoUtils;

/**
 * What appInfo hands the page, the same values CustomWebView appends to each URL.
 */
public class AppInfoNCJParams {
    public String versionName;
    public int versionCode;
    public String userid;
    public String cityCode;
    public int networkType;
    /**
     * apptype, systemFrom and platform are fixed strings, not read from the device.
     */
    public String apptype = "0";
    public String systemFrom = "1";
    public String platform = "android";

    public AppInfoNCJParams() {
        AppApplication app = AppApplication.getAppInstance();
        versionName = AppinfoUtils.getVersionName(app);
        versionCode = AppinfoUtils.getVersionCode(app);
        userid = app.getAppUserId();
        cityCode = AppApplication.getCityCode();
        networkType = AppApplication.networkType;
    }
}
