/*
 * Adds one verifyStatus string to the Entity base, kept as text and null until set.
 */
package com.hq88.EnterpriseUniversity.bean;

public class ApplyCourse  extends Entity {
	private String verifyStatus;

	public String getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

}
