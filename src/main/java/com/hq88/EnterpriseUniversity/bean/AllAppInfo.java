/*
 * Holds a list of AllAppInfoItem on top of Entity.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

public class AllAppInfo extends Entity {
	/**
	 * Starts null, unlike AppInfo's list, and setList stores the caller's reference as given, so
	 * later changes to that list show through getList.
	 */
	private List<AllAppInfoItem> list;

	public List<AllAppInfoItem> getList() {
		return list;
	}

	public void setList(List<AllAppInfoItem> list) {
		this.list = list;
	}
}
