/*
 * Holds one course entry of the kind kept in CourseDetail's enjoyCourseList: name, play count,
 * float score, uuid, image path, teacher name and three int flags. It implements Serializable so
 * it can be serialized along with a CourseDetail.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.io.Serializable;

public class CourseInfoEnjoy implements Serializable {
	private String courseName;
	private String playCount;
	/**
	 * score is a float, so it reads 0.0 until set, while CourseInfo and CourseDetail keep score as
	 * a String that must be parsed, for example "4.5" to 4.5f.
	 */
	private float score;
	private String courseUuid;
	private String imagePath;
	private String teacherName;
	/**
	 * isExam, isStudyFinished and isCompany are ints that read 0 until set; CourseInfo keeps the
	 * same names as Strings, so converting between the two needs parsing, for example "1" to 1.
	 */
	private int isExam;
	private int isStudyFinished;
	private int isCompany;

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

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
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

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public int getIsExam() {
		return isExam;
	}

	public void setIsExam(int isExam) {
		this.isExam = isExam;
	}

	public int getIsStudyFinished() {
		return isStudyFinished;
	}

	public void setIsStudyFinished(int isStudyFinished) {
		this.isStudyFinished = isStudyFinished;
	}

	public int getIsCompany() {
		return isCompany;
	}

	public void setIsCompany(int isCompany) {
		this.isCompany = isCompany;
	}
}
