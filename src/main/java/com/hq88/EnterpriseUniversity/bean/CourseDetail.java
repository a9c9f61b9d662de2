/*
 * Carries a full course description on top of Entity. It holds names, counts, score and flags, a
 * teacher profile, course text and labels, a list of CaptureInfo chapters and a list of
 * CourseInfoEnjoy entries. It implements Serializable, and both list element types implement
 * Serializable as well. The class only stores values: setters assign references as given, and
 * nothing is parsed, validated or copied.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.io.Serializable;
import java.util.List;

public class CourseDetail extends Entity implements Serializable {
	private String courseName;
	private String teacherName;
	private String playCount;
	private String score;
	/**
	 * Holds the chapters as CaptureInfo objects; setList stores the caller's list reference, so
	 * later changes to that list show through getList, and it is null until set.
	 */
	private List<CaptureInfo> list;
	/**
	 * isScore is an int flag while score is a String, so a course can carry score text whatever
	 * isScore holds; the class does not tie the two together.
	 */
	private int isScore;
	/**
	 * isShare, isExam and isPlayLimit are string flags, whereas isScore and isStudyFinished are
	 * ints, so callers must compare each flag in its own type.
	 */
	private String isShare;

	/**
	 * Stays null until setEnjoyCourseList runs, so callers iterating it must check for null first.
	 */
	private List<CourseInfoEnjoy> enjoyCourseList;
	private String isExam;
	private String imagePath;
	/**
	 * shareCount is an int and reads 0 by default, but playCount is a String, so only shareCount
	 * can be incremented directly.
	 */
	private int shareCount;
	private String isPlayLimit;
	private String teacherPhoto;
	private String teacherIntroduce;
	private String teacherTag;
	private String courseIntroduce;
	private String courseMain;
	private String studyPoints;
	private String typeName;
	private String courseLabel;
	/**
	 * courseType, mediaType and status are free text; no accepted values are enforced here.
	 */
	private String courseType;
	private String mediaType;
	/**
	 * isStudyFinished is an int here, while CourseInfo stores the same-named field as a String, so
	 * copying from a CourseInfo needs parsing, for example "1" to 1.
	 */
	private int isStudyFinished;
	private String status;
	public int getIsStudyFinished() {
		return isStudyFinished;
	}

	public void setIsStudyFinished(int isStudyFinished) {
		this.isStudyFinished = isStudyFinished;
	}

	public String getMediaType() {
		return mediaType;
	}

	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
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

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public int getIsScore() {
		return isScore;
	}

	public void setIsScore(int isScore) {
		this.isScore = isScore;
	}

	public List<CaptureInfo> getList() {
		return list;
	}

	public void setList(List<CaptureInfo> list) {
		this.list = list;
	}

	public List<CourseInfoEnjoy> getEnjoyCourseList() {
		return enjoyCourseList;
	}

	public void setEnjoyCourseList(List<CourseInfoEnjoy> enjoyCourseList) {
		this.enjoyCourseList = enjoyCourseList;
	}

	public String getIsExam() {
		return isExam;
	}

	public void setIsExam(String isExam) {
		this.isExam = isExam;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setIsPlayLimit(String isPlayLimit) {
		this.isPlayLimit = isPlayLimit;
	}

	public String getIsPlayLimit() {
		return isPlayLimit;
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

	public String getTeacherTag() {
		return teacherTag;
	}

	public void setTeacherTag(String teacherTag) {
		this.teacherTag = teacherTag;
	}

	public String getCourseIntroduce() {
		return courseIntroduce;
	}

	public void setCourseIntroduce(String courseIntroduce) {
		this.courseIntroduce = courseIntroduce;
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

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}



}
