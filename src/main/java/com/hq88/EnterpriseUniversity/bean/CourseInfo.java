/*
 * Holds a course summary as ten strings with no base class. They are the uuid, image path, name,
 * play count and score, the exam, study-finished, company and play-limit flags, and the teacher
 * name. It adds a toString that prints only part of these fields.
 */
package com.hq88.EnterpriseUniversity.bean;

public class CourseInfo {
	private String courseUuid;
	private String imagePath;
	private String courseName;
	/**
	 * playCount and score are text, so ranking courses by them needs the caller to parse each
	 * value first.
	 */
	private String playCount;
	private String score;
	private String isExam;
	/**
	 * The flags here are Strings, unlike CourseInfoEnjoy, which keeps isExam, isStudyFinished and
	 * isCompany as ints and score as a float.
	 */
	private String isStudyFinished;
	private String isCompany;
	private String teacherName;
	private String isPlayLimit;

	public String getCourseUuid() {
		return courseUuid;
	}

	public void setCourseUuid(String courseUuid) {
		this.courseUuid = courseUuid;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getIsExam() {
		return isExam;
	}

	public void setIsExam(String isExam) {
		this.isExam = isExam;
	}

	public String getIsStudyFinished() {
		return isStudyFinished;
	}

	public void setIsStudyFinished(String isStudyFinished) {
		this.isStudyFinished = isStudyFinished;
	}

	public String getIsCompany() {
		return isCompany;
	}

	public void setIsCompany(String isCompany) {
		this.isCompany = isCompany;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getIsPlayLimit() {
		return isPlayLimit;
	}

	public void setIsPlayLimit(String isPlayLimit) {
		this.isPlayLimit = isPlayLimit;
	}

	/**
	 * Builds the text from seven fields and leaves out isCompany, teacherName and isPlayLimit.
	 * Null fields print as "null" through string concatenation, so with only courseUuid set to
	 * "c1" the text starts "CourseInfo=[courseUuid=c1,imagePath=null,courseName=null".
	 */
	@Override
	public String toString() {
		return "CourseInfo=[courseUuid=" + courseUuid + ",imagePath="
				+ imagePath + ",courseName=" + courseName + ",playCount="
				+ playCount + ",score=" + score + ",isExam" + isExam
				+ ",isStudyFinished" + isStudyFinished + "]";
	}

}
