/*
 * Pairs an answer's text content with the subjectUuid it belongs to, and CompletionInfo carries a
 * list of these pairs.
 */
package com.hq88.EnterpriseUniversity.bean;

public class AnswerList {
	
	private String content;
	/**
	 * Both fields are plain strings that stay null until set; the class does not check that
	 * subjectUuid is present or well formed.
	 */
	private String subjectUuid;
	
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setSubjectUuid(String subjectUuid) {
		this.subjectUuid = subjectUuid;
	}
	public String getSubjectUuid() {
		return subjectUuid;
	}
	
	

}
