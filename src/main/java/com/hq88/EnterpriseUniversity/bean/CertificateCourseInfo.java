/*
 * Holds an ArrayList of CertificateCourseList on top of Entity.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.ArrayList;

public class CertificateCourseInfo extends Entity {

	/**
	 * The field is named List, and java.util.List is not imported here, so the names do not clash;
	 * setList assigns it without this.
	 */
	private ArrayList<CertificateCourseList> List;

	public ArrayList<CertificateCourseList> getList() {
		return List;
	}

	public void setList(ArrayList<CertificateCourseList> list) {
		List = list;
	}

}
