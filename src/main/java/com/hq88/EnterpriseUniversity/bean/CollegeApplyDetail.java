/*
 * Carries one course's detail on top of Entity, together with an isApply flag. The detail covers
 * course identity, two image fields, play count, score, type and label, a teacher profile and
 * course text. All fields are plain values with getters and setters, no checks and no derived
 * values.
 */
package com.hq88.EnterpriseUniversity.bean;

public class CollegeApplyDetail  extends Entity {
	private String courseUuid;
	/**
	 * isApply is the only int field, so it reads 0 until set, while every other field is a String
	 * and reads null.
	 */
	private int isApply;
	/**
	 * imagePath and courseImage are separate fields with separate accessors, so setting one leaves
	 * the other unchanged.
	 */
	private String imagePath;

	private String courseName;
	private String teacherName;
	/**
	 * playCount and score are text, so sorting or arithmetic on them needs the caller to parse
	 * them first; string order puts "100" before "20".
	 */
	private String playCount;
	private String courseImage;
	private String intro;
	private String typeName;
	private String courseLabel;
	private String score;
	/**
	 * teacherTag, teacherPhoto and teacherIntroduce hold the teacher profile next to teacherName,
	 * each as independent text that may be null.
	 */
	private String teacherTag;
	private String teacherPhoto;
	private String teacherIntroduce;
	/**
	 * courseMain and studyPoints are free text stored as given, with no length or format limits
	 * enforced here.
	 */
	private String courseMain;
	private String studyPoints;

	public String getCourseUuid() {
		return courseUuid;
	}

	public void setCourseUuid(String courseUuid) {
		this.courseUuid = courseUuid;
	}

	public int getIsApply() {
		return isApply;
	}

	public void setIsApply(int isApply) {
		this.isApply = isApply;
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

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	/**
	 * isCompany is declared here, between methods, but it is an ordinary instance field. It is a
	 * String in this class, while CaptureInfo and CourseInfoEnjoy keep an int isCompany, so values
	 * copied between them need conversion, for example "1" to 1.
	 */
	private String isCompany;

	public String getIsCompany() {
		return isCompany;
	}

	public void setIsCompany(String isCompany) {
		this.isCompany = isCompany;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getCourseImage() {
		return courseImage;
	}

	public void setCourseImage(String courseImage) {
		this.courseImage = courseImage;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getCourseLabel() {
		return courseLabel;
	}

	public void setCourseLabel(String courseLabel) {
		this.courseLabel = courseLabel;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTeacherTag() {
		return teacherTag;
	}

	public void setTeacherTag(String teacherTag) {
		this.teacherTag = teacherTag;
	}

	public String getTeacherPhoto() {
		return teacherPhoto;
	}

	public void setTeacherPhoto(String teacherPhoto) {
		this.teacherPhoto = teacherPhoto;
	}

	public String getTeacherIntroduce() {
		return teacherIntroduce;
	}

	public void setTeacherIntroduce(String teacherIntroduce) {
		this.teacherIntroduce = teacherIntroduce;
	}

	public String getCourseMain() {
		return courseMain;
	}

	public void setCourseMain(String courseMain) {
		this.courseMain = courseMain;
	}

	public String getStudyPoints() {
		return studyPoints;
	}

	public void setStudyPoints(String studyPoints) {
		this.studyPoints = studyPoints;
	}


	
}
