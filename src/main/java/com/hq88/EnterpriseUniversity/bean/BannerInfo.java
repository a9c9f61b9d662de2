/*
 * Describes one banner as four strings: image path, action path, banner type and pathID. It has no
 * base class and no logic beyond getters and setters.
 */
package com.hq88.EnterpriseUniversity.bean;

public class BannerInfo {
	private String bannerPath;
	private String doPath;
	private String bannerType;
	/**
	 * The accessor names keep the capital ID, getPathID and setPathID, and all four fields are
	 * null until set.
	 */
	private String pathID;

	public String getBannerPath() {
		return bannerPath;
	}

	public void setBannerPath(String bannerPath) {
		this.bannerPath = bannerPath;
	}

	public String getDoPath() {
		return doPath;
	}

	public void setDoPath(String doPath) {
		this.doPath = doPath;
	}

	public String getBannerType() {
		return bannerType;
	}

	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
	}

	public String getPathID() {
		return pathID;
	}

	public void setPathID(String pathID) {
		this.pathID = pathID;
	}

}
