/*
 * Describes one child entry as eleven strings. These are its type, uuid, name, image and teacher
 * name, then exam summary uuid, score, comment and time, then the isFinished and isSystem flags.
 * Every field has a plain getter and setter, with no checks and no base class.
 */
package com.hq88.EnterpriseUniversity.bean;

public class ChiledList {

	/**
	 * chiledType is free text; the class does not restrict which kinds are allowed or tie the exam
	 * fields to any kind.
	 */
	private String chiledType;
	private String chiledUuid;
	private String chiledName;
	private String chiledImg;
	private String chiledTeacherName;
	private String examSummaryUuid;
	/**
	 * score is stored as a string, so numeric comparison needs the caller to parse it, and a null
	 * means it was never set.
	 */
	private String score;
	private String examComment;
	/**
	 * examTime is plain text with no date parsing here, so its format is whatever the setter
	 * received.
	 */
	private String examTime;
	/**
	 * isFinished and isSystem are text flags, not booleans, so comparisons must match the exact
	 * stored strings.
	 */
	private String isFinished;
	private String isSystem;

	public void setChiledType(String chiledType) {
		this.chiledType = chiledType;
	}

	public String getChiledType() {
		return chiledType;
	}

	public void setChiledUuid(String chiledUuid) {
		this.chiledUuid = chiledUuid;
	}

	public String getChiledUuid() {
		return chiledUuid;
	}

	public void setChiledName(String chiledName) {
		this.chiledName = chiledName;
	}

	public String getChiledName() {
		return chiledName;
	}

	public void setChiledImg(String chiledImg) {
		this.chiledImg = chiledImg;
	}

	public String getChiledImg() {
		return chiledImg;
	}

	public void setChiledTeacherName(String chiledTeacherName) {
		this.chiledTeacherName = chiledTeacherName;
	}

	public String getChiledTeacherName() {
		return chiledTeacherName;
	}

	public void setExamSummaryUuid(String examSummaryUuid) {
		this.examSummaryUuid = examSummaryUuid;
	}

	public String getExamSummaryUuid() {
		return examSummaryUuid;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore() {
		return score;
	}

	public void setExamComment(String examComment) {
		this.examComment = examComment;
	}

	public String getExamComment() {
		return examComment;
	}

	public void setExamTime(String examTime) {
		this.examTime = examTime;
	}

	public String getExamTime() {
		return examTime;
	}

	public void setIsFinished(String isFinished) {
		this.isFinished = isFinished;
	}

	public String getIsFinished() {
		return isFinished;
	}

	public void setIsSystem(String isSystem) {
		this.isSystem = isSystem;
	}

	public String getIsSystem() {
		return isSystem;
	}

}
