/*
 * Holds a list of AppInfoItem entries on top of Entity.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.ArrayList;
import java.util.List;

public class AppInfo extends Entity {
	/**
	 * Starts as an empty ArrayList, so getList returns a non-null list until setList replaces it,
	 * possibly with null.
	 */
	private List<AppInfoItem> list = new ArrayList<AppInfoItem>();

	public List<AppInfoItem> getList() {
		return list;
	}

	public void setList(List<AppInfoItem> list) {
		this.list = list;
	}
}
