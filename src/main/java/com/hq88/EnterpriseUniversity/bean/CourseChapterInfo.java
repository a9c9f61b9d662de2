/*
 * Records a chapter position on top of Entity as three strings: chapterUuid, studyTimePoint and
 * sortNum.
 */
package com.hq88.EnterpriseUniversity.bean;

public class CourseChapterInfo extends Entity {
	private String chapterUuid;
	/**
	 * studyTimePoint and sortNum are text, so using either as a number needs parsing by the
	 * caller, and null means never set.
	 */
	private String studyTimePoint;
	private String sortNum;

	public void setChapterUuid(String chapterUuid) {
		this.chapterUuid = chapterUuid;
	}

	public String getChapterUuid() {
		return chapterUuid;
	}

	public void setStudyTimePoint(String studyTimePoint) {
		this.studyTimePoint = studyTimePoint;
	}

	public String getStudyTimePoint() {
		return studyTimePoint;
	}

	public void setSortNum(String sortNum) {
		this.sortNum = sortNum;
	}

	public String getSortNum() {
		return sortNum;
	}
}
