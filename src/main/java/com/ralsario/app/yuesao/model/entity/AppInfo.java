/*
 * Mutable holder for app version and upgrade data, read and written through plain getters and
 * setters. The constructor starts with the normal upgrade type and placeholder text for the
 * version name and size. Those two fields have getters but no setters in this class. lastVersion
 * is kept as a string and read back as an int only on request.
 */
package com.ralsario.app.yuesao.model.entity;

public class AppInfo {

    public static final int UPDATES_TYPE_NORMAL = 0; //正常更新
    public static final int UPDATES_TYPE_RECOMMENDED = 1;  //建议更新
    public static final int UPDATES_TYPE_FORCED = 2;    //强制更新

    private String appId;
    private String appName;
    private String appVersion;
    private String downedUrl;
    private String lastVersion;
    private String lastVersionDate;
    private String lastVersionInfo;
    private String miniVersion;
    private int systemType;
    /**
     * Meant to hold one of the three UPDATES_TYPE_* values; the setter accepts any int without a
     * range check.
     */
    private int upgradeType;

    private String lastVersionName;
    private String lastVersionSize;

    public String getLastVersionName() {
        return lastVersionName;
    }

    public String getLastVersionSize() {
        return lastVersionSize;
    }

    public AppInfo() {
        // Matches the int default of 0 but states the normal type explicitly; the name and size
        // start as placeholder text rather than null.
        this.upgradeType = UPDATES_TYPE_NORMAL;
        this.lastVersionName = "未知";
        this.lastVersionSize = "未知";
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDownedUrl() {
        return downedUrl;
    }

    public void setDownedUrl(String downedUrl) {
        this.downedUrl = downedUrl;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    /**
     * Parses lastVersion as a decimal int. Any failure, including a null, empty or dotted value
     * such as "1.2.3", is swallowed and gives 0, so a result of 0 cannot tell an unparsable
     * version from a real version 0.
     */
    public int getLastVersionIntvalue() {
        try {
            return Integer.parseInt(lastVersion);
        } catch (Exception e) {
        }
        return 0;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getLastVersionDate() {
        return lastVersionDate;
    }

    public void setLastVersionDate(String lastVersionDate) {
        this.lastVersionDate = lastVersionDate;
    }

    public String getLastVersionInfo() {
        return lastVersionInfo;
    }

    public void setLastVersionInfo(String lastVersionInfo) {
        this.lastVersionInfo = lastVersionInfo;
    }

    public String getMiniVersion() {
        return miniVersion;
    }

    public void setMiniVersion(String miniVersion) {
        this.miniVersion = miniVersion;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }
}
