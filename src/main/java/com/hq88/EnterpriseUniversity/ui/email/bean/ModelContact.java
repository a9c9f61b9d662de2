/*
 * Serializable holder for one contact's id, user name and real name, so a contact can travel whole
 * in an Intent or Bundle extra.
 */
package com.hq88.EnterpriseUniversity.ui.email.bean;

import java.io.Serializable;

public class ModelContact implements Serializable{

	/**
	 * Fixed at 1, so instances serialized earlier still read back while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String contactUuid;
	private String userName;
	private String trueName;
	
	public ModelContact(String contactUuid, String userName, String trueName) {
		super();
		this.contactUuid = contactUuid;
		this.userName = userName;
		this.trueName = trueName;
	}
	public String getTrueName() {
		return trueName;
	}
	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}
	public String getContactUuid() {
		return contactUuid;
	}
	public void setContactUuid(String contactId) {
		this.contactUuid = contactId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String mailName) {
		this.userName = mailName;
	}

	
}
