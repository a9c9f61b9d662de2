/*
 * Tracks one chapter download of a course. It records which course and chapter, the remote path,
 * where the file is saved, the play time, the cover image, and how far the download has got
 * (progressSize out of totalSize). Objects are built only through the twelve-argument constructor,
 * because there is no no-argument one. Any field can be changed afterwards through its setter.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 课程下载
 */
public class ModelCourseDownloadMsg {
	private String courseUuid;
	private String chapterTitle;
	private String chapterUuid;
	private String isCompany;
	/**
	 * The remote location the file comes from, as distinct from savePath, which is the local place
	 * it ends up.
	 */
	private String downPath;
	private String playTime;
	/**
	 * The sizes are longs, so values above 2^31 fit. A completion fraction must be computed in
	 * floating point: (double) 512 / 2048 gives 0.25, while plain long division gives 0. A
	 * totalSize of 0 must be checked before dividing, because long division by zero throws.
	 */
	private long totalSize;
	private long progressSize;
	private String savePath;    //下载文件的保存路径
	private int isDownloading; //是否正在下载
	/**
	 * The state is an int whose codes are not defined in this class, and it is independent of
	 * isDownloading. The two can be set separately.
	 */
	private int downlondState;//下载状态
	private  String  courseImagePath;// 课程图片

	/**
	 *
	 * @param courseUuid 课程uuid
	 * @param chapterTitle  章节title
	 * @param chapterUuid 章节uuid
	 * @param downlondState 下载状态
	 * @param downPath 下载路径
	 * @param isCompany 是否是企业用户
	 * @param playTime 播放时间
	 * @param totalSize 总共大小
	 * @param progressSize 下载的大小
	 * @param savePath 下载好了存的位置
	 * @param isDownloading 是否正在下载
	 * @param courseImagePath 课程图片
	 */
	public ModelCourseDownloadMsg(String courseUuid, String chapterTitle,
                                  String chapterUuid, int downlondState, String downPath,
                                  String isCompany, String playTime, long totalSize,
                                  long progressSize, String savePath, int isDownloading,
                                  String courseImagePath) {
		// The parameter order differs from the field order. downlondState is the fourth argument
		// but is assigned last, and isCompany comes after downPath. Callers must follow the
		// signature, or values land in the wrong fields without any error when the types match.
		this.courseUuid = courseUuid;
		this.chapterTitle = chapterTitle;
		this.chapterUuid = chapterUuid;
		this.downPath = downPath;
		this.isCompany = isCompany;
		this.playTime = playTime;
		this.totalSize = totalSize;
		this.progressSize = progressSize;
		this.savePath = savePath;
		this.isDownloading = isDownloading;
		this.downlondState = downlondState;
		this.courseImagePath = courseImagePath;
	}

	public String getCourseUuid() {
		return courseUuid;
	}

	public void setCourseUuid(String courseUuid) {
		this.courseUuid = courseUuid;
	}

	public String getChapterTitle() {
		return chapterTitle;
	}

	public void setChapterTitle(String chapterTitle) {
		this.chapterTitle = chapterTitle;
	}

	public String getChapterUuid() {
		return chapterUuid;
	}

	public void setChapterUuid(String chapterUuid) {
		this.chapterUuid = chapterUuid;
	}

	public String getIsCompany() {
		return isCompany;
	}

	public void setIsCompany(String isCompany) {
		this.isCompany = isCompany;
	}

	public String getPlayTime() {
		return playTime;
	}

	/**
	 * This setter writes playTime despite being named setIsPlayTime, and it is the only setter for
	 * that field.
	 */
	public void setIsPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getProgressSize() {
		return progressSize;
	}

	public void setProgressSize(long progressSize) {
		this.progressSize = progressSize;
	}

	/**
	 * The getter and setter keep the field's downlond spelling, so callers must use
	 * getDownlondState and setDownlondState.
	 */
	public int getDownlondState() {
		return downlondState;
	}

	public void setDownlondState(int downlondState) {
		this.downlondState = downlondState;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public int getIsDownloading() {
		return isDownloading;
	}

	public void setIsDownloading(int isDownloading) {
		this.isDownloading = isDownloading;
	}

	public String getCourseImagePath() {
		return courseImagePath;
	}

	public void setCourseImagePath(String courseImagePath) {
		this.courseImagePath = courseImagePath;
	}
}
