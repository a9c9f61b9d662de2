/*
 * Holds one chapter's data: uuid, duration text, audio path, title, company flag, cache state and
 * fast path. It implements Serializable so instances can go through Java object serialization, and
 * CourseDetail holds a list of them.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.io.Serializable;

public class CaptureInfo implements Serializable {
	private String chapterUuid;
	/**
	 * chapterTime is text, so any arithmetic on durations needs the caller to parse it first.
	 */
	private String chapterTime;
	private String audioPath;
	private String chapterTitle;
	/**
	 * isCompany is an int here, while CollegeApplyDetail and CourseInfo keep a String isCompany,
	 * so copying between them needs conversion.
	 */
	private int isCompany;
	/**
	 * Explicitly starts at 0, the same value an int field gets by default, so a new chapter
	 * reports cache state 0 until setStateCache changes it.
	 */
	private int stateCache = 0;
	private String fastPath;

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public String getChapterUuid() {
		return chapterUuid;
	}

	public void setChapterUuid(String chapterUuid) {
		this.chapterUuid = chapterUuid;
	}

	public String getChapterTitle() {
		return chapterTitle;
	}

	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public int getIsCompany() {
		return isCompany;
	}

	public void setIsCompany(int isCompany) {
		this.isCompany = isCompany;
	}

	public int getStateCache() {
		return stateCache;
	}

	public void setStateCache(int stateCache) {
		this.stateCache = stateCache;
	}

	public void setFastPath(String fastPath) {
		this.fastPath = fastPath;
	}

	public String getFastPath() {
		return fastPath;
	}

	public String getChapterTime() {
		return chapterTime;
	}

	public void setChapterTime(String chapterTime) {
		this.chapterTime = chapterTime;
	}

}
