/*
 * Media record for a course, adding audio and video paths, their HLS paths and a begin time, all
 * as strings, to what Entity provides.
 */
package com.hq88.EnterpriseUniversity.bean;

public class CourseVideo extends Entity {

	private String audioPath;
	private String vedioPath;
	private String beginTime;
	private String hlsVideoPath;
	private String hlsAudioPath;
	
	
	
	public String getAudioPath() {
		return audioPath;
	}
	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}
	public String getVedioPath() {
		return vedioPath;
	}
	public void setVedioPath(String vedioPath) {
		this.vedioPath = vedioPath;
	}
	public String getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public String getHlsVideoPath() {
		return hlsVideoPath;
	}
	/**
	 * The parameter name differs from the field, but it writes hlsVideoPath, which getHlsVideoPath
	 * returns.
	 */
	public void setHlsVideoPath(String hlsVedioPath) {
		this.hlsVideoPath = hlsVedioPath;
	}
	public String getHlsAudioPath() {
		return hlsAudioPath;
	}
	public void setHlsAudioPath(String hlsAudioPath) {
		this.hlsAudioPath = hlsAudioPath;
	}
}
