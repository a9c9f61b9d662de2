/*
 * Holds one application entry: name, coding, sort order, icon fields, link type, version, H5 URL
 * and unread-notice count, each with a getter and a setter and no logic.
 */
package com.hq88.EnterpriseUniversity.bean;

public class AppInfoItem {
	private String applicationName;
	private String coding;
	/**
	 * sortNum is kept as a string, so sorting entries numerically needs parsing first; string
	 * order puts "10" before "9".
	 */
	private String sortNum;
	private String icon;
	private String iconPath;
	/**
	 * The only int field here, so it reads 0 until set, while every other field reads null.
	 */
	private int linkType;
	private String appVersion;
	private String h5Url;
	/**
	 * The count is text, not a number, so callers parse it before comparing or adding.
	 */
	private String noReadNoticeCount;

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getCoding() {
		return coding;
	}

	public void setCoding(String coding) {
		this.coding = coding;
	}

	public String getSortNum() {
		return sortNum;
	}

	public void setSortNum(String sortNum) {
		this.sortNum = sortNum;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * The accessors for linkType are named getTlinkType and setTlinkType, so tools that derive
	 * property names from getters and setters see a property called tlinkType.
	 */
	public int getTlinkType() {
		return linkType;
	}

	public void setTlinkType(int linkType) {
		this.linkType = linkType;
	}

	public String getH5Url() {
		return h5Url;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getNoReadNoticeCount() {
		return noReadNoticeCount;
	}

	public void setNoReadNoticeCount(String noReadNoticeCount) {
		this.noReadNoticeCount = noReadNoticeCount;
	}
}
