/*
 * Adds one logUuid string to the Entity base; it stays null until setLogUuid is called.
 */
package com.hq88.EnterpriseUniversity.bean;

public class AddCourseProventBean  extends Entity {
	private String logUuid;

	public void setLogUuid(String logUuid) {
		this.logUuid = logUuid;
	}

	public String getLogUuid() {
		return logUuid;
	}
}
