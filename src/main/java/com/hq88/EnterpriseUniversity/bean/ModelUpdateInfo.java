/*
 * Carries app version details: an app name, a numeric version id, a low and a high version string,
 * and a download URL. It extends Entity.
 */
package com.hq88.EnterpriseUniversity.bean;

public class ModelUpdateInfo extends Entity {

    private String appName;
    /**
     * The id is an int while lowVersion and highVersion are strings. This class has no comparison
     * logic, so deciding whether an update applies is left to callers.
     */
    private int appVersionId;
    private String lowVersion;
    private String highVersion;
    private String downloadUrl;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getLowVersion() {
        return lowVersion;
    }

    public void setLowVersion(String lowVersion) {
        this.lowVersion = lowVersion;
    }

    public String getHighVersion() {
        return highVersion;
    }

    public void setHighVersion(String highVersion) {
        this.highVersion = highVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getAppVersionId() {
        return appVersionId;
    }

    public void setAppVersionId(int appVersionId) {
        this.appVersionId = appVersionId;
    }


}
