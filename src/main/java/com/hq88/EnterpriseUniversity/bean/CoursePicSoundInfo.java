/*
 * Holds a picture-and-sound course while it is built and uploaded. It carries a title, a cover
 * image, background music, a play template and an item list, where each item can have an image and
 * an audio file. Image sizes are captured when their paths are set. getFolderSize,
 * getUpLoadNumberStr and isUploadComplete then walk the items plus the cover to total the bytes
 * and track progress from each file's upload state. The item list must be set before any of these
 * three are called.
 */
package com.hq88.EnterpriseUniversity.bean;

import android.text.TextUtils;

import com.hq88.EnterpriseUniversity.util.ImageUtils;
import com.hq88.EnterpriseUniversity.util.LogUtils;

import java.io.Serializable;
import java.util.List;

public class CoursePicSoundInfo implements Serializable {

    /**
     * 课程id
     */
    private String courseUuid;

    /**
     * 课程标题
     */
    private String title;

    /**
     * 课程封面
     */
    private String mCoverPath;
    /**
     * Byte size of the cover. It has no setter of its own: setCoverPath derives it, and it stays 0
     * until a path is given.
     */
    private long mCoverSize = 0;

    /**
     * 课程封面预览传true
     */
    private boolean coverPreview = false;

    /**
     * When true, the cover's bytes are left out of getFolderSize, but the cover still counts in
     * the upload tallies.
     */
    public boolean isCoverPreview() {
        return coverPreview;
    }

    public void setCoverPreview(boolean coverPreview) {
        this.coverPreview = coverPreview;
    }

    /**
     * 课程封面名字
     */
    private String mCoverName;

    /**
     * 课程封面上传状态
     */
    private int mCoverUpLoadState;

    /**
     * 课程封面上传七牛返回的Url
     */
    private String mCoverQNPath;

    /**
     * 背景音乐info
     */
    private MusicInfo backgroundMusicInfo;

    /**
     * 播放效果
     */
    private int playTemplate;

    /**
     * Only stored here and printed by toString; nothing in this class reads its value.
     */
    private int addOrUpdate;

    /**
     * 课程文件集合
     */
    private List<CoursePicSoundItemInfo> coursePicSoundItemInfos;

    public CoursePicSoundInfo() {
    }

    public String getCourseUuid() {
        return courseUuid;
    }

    public void setCourseUuid(String courseUuid) {
        this.courseUuid = courseUuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public long getCoverSize() {
        return mCoverSize;
    }

    /**
     * Also recomputes mCoverSize from the byte array ImageUtils.bitmapToByte returns for the path,
     * or 0 when that is null. The conversion runs on every call, and a new path replaces the old
     * size.
     */
    public void setCoverPath(String coverPath) {
        this.mCoverPath = coverPath;
        byte[] cover = ImageUtils.bitmapToByte(coverPath);
        this.mCoverSize = cover == null ? 0 : cover.length;
    }

    public String getCoverName() {
        return mCoverName;
    }

    public void setCoverName(String coverName) {
        this.mCoverName = coverName;
    }

    public MusicInfo getBackgroundMusicInfo() {
        return backgroundMusicInfo;
    }

    public void setBackgroundMusicInfo(MusicInfo backgroundMusicInfo) {
        this.backgroundMusicInfo = backgroundMusicInfo;
    }

    public int getPlayTemplate() {
        return playTemplate;
    }

    public void setPlayTemplate(int playTemplate) {
        this.playTemplate = playTemplate;
    }

    public List<CoursePicSoundItemInfo> getCoursePicSoundItemInfos() {
        return coursePicSoundItemInfos;
    }

    public void setCoursePicSoundItemInfos(List<CoursePicSoundItemInfo> coursePicSoundItemInfos) {
        this.coursePicSoundItemInfos = coursePicSoundItemInfos;
    }

    public int getCoverUpLoadState() {
        return mCoverUpLoadState;
    }

    public void setCoverUpLoadState(int coverUpLoadState) {
        this.mCoverUpLoadState = coverUpLoadState;
    }

    public String getCoverQNPath() {
        return mCoverQNPath;
    }

    public void setCoverQNPath(String coverQNPath) {
        this.mCoverQNPath = coverQNPath;
    }

    public int getAddOrUpdate() {
        return addOrUpdate;
    }

    public void setAddOrUpdate(int addOrUpdate) {
        this.addOrUpdate = addOrUpdate;
    }

    /**
     * Sums the bytes to send: each item's audio size when it has an audio path, its image size
     * when it has a non-preview image item, and the cover size when a cover path is set and
     * coverPreview is false. Example: two items, each with 100 bytes of audio and a 50-byte image,
     * plus a 30-byte cover, give 330.
     */
    public long getFolderSize() {
        long size = 0;
        // A null item list throws here. An empty list leaves only the cover.
        for (int i = 0; i < coursePicSoundItemInfos.size(); i++) {
            //如果item音频路径不为空则累加它的音频大小
            if (!TextUtils.isEmpty(coursePicSoundItemInfos.get(i).getAudioPath())) {
                size += coursePicSoundItemInfos.get(i).getAudioSize();
            }

            // 如果item图片不为空则累加它的图片大小
            if (coursePicSoundItemInfos.get(i).getImageItem() != null) {
                //如果是预览则不计算大小
                if (!coursePicSoundItemInfos.get(i).isPreview()) {
                    size += coursePicSoundItemInfos.get(i).getImageSize();
                }
            }
        }

        if (!TextUtils.isEmpty(mCoverPath) && !coverPreview) {
            size += mCoverSize;
        }

        return size;
    }

    /**
     * Counts the files to upload (audio with a non-empty path, images with a non-empty path, and
     * the cover) and how many of them have state 2, then formats "current/total".
     */
    public String getUpLoadNumberStr() {
        int uploadCount = 0;
        int uploadedCount = 0;
        for (int i = 0; i < coursePicSoundItemInfos.size(); i++) {
            //如果item音频路径不为空则加一个需要上传的音频，上传完成的另计数
            if (!TextUtils.isEmpty(coursePicSoundItemInfos.get(i).getAudioPath())) {
                uploadCount++;
                if (coursePicSoundItemInfos.get(i).getAudioUpLoadState() == 2) {
                    uploadedCount++;
                }
            }

            // 如果item图片路径不为空则加一个需要上传的图片，上传完成的另计数
            if (coursePicSoundItemInfos.get(i).getImageItem() != null &&
                    !TextUtils.isEmpty(coursePicSoundItemInfos.get(i).getImageItem().path)) {
                uploadCount++;
                if (coursePicSoundItemInfos.get(i).getImageUpLoadStaet() == 2) {
                    uploadedCount++;
                }
            }
        }

        if(!TextUtils.isEmpty(mCoverPath)){
            uploadCount += 1;
            if(mCoverUpLoadState == 2){
                uploadedCount += 1;
            }
        }

        String uploadNumStr = "";
        // While files remain, the shown number is the finished count plus one, i.e. the file in
        // progress: 1 of 3 done gives "2/3". All done gives "3/3", and no files at all gives
        // "0/0".
        if (uploadedCount < uploadCount) {
            uploadedCount ++;
            uploadNumStr = uploadedCount + "/" + uploadCount;
        } else {
            uploadNumStr = uploadCount + "/" + uploadCount;
        }
        return uploadNumStr;
    }

    /**
     * Uses the same tallies as getUpLoadNumberStr. Returns true when every counted file has state
     * 2, including when nothing is counted.
     */
    public boolean isUploadComplete() {
        int uploadCount = 0;
        int uploadedCount = 0;
        for (int i = 0; i < coursePicSoundItemInfos.size(); i++) {
            //如果item音频路径不为空则加一个需要上传的音频，上传完成的另计数
            if (!TextUtils.isEmpty(coursePicSoundItemInfos.get(i).getAudioPath())) {
                uploadCount++;
                if (coursePicSoundItemInfos.get(i).getAudioUpLoadState() == 2) {
                    uploadedCount++;
                }
            }
            // Unlike getFolderSize, an image counts here only when its path is non-empty.
            if (coursePicSoundItemInfos.get(i).getImageItem() != null &&
                    !TextUtils.isEmpty(coursePicSoundItemInfos.get(i).getImageItem().path)) {
                uploadCount++;
                if (coursePicSoundItemInfos.get(i).getImageUpLoadStaet() == 2) {
                    uploadedCount++;
                }
            }
        }

        if(!TextUtils.isEmpty(mCoverPath)){
            uploadCount += 1;
            if(mCoverUpLoadState == 2){
                uploadedCount += 1;
            }
        }

        LogUtils.w("所有需要上传的文件 --- " + uploadCount + " ---- 上传完成的文件 ---" + uploadedCount);
        return uploadCount == uploadedCount ? true : false;
    }

    @Override
    public String toString() {
        return "CoursePicSoundInfo{" +
                "title='" + title + '\'' +
                ", CoverPath='" + mCoverPath + '\'' +
                ", CoverSize=" + mCoverSize +
                ", CoverName='" + mCoverName + '\'' +
                ", CoverUpLoadState=" + mCoverUpLoadState +
                ", CoverQNPath='" + mCoverQNPath + '\'' +
                ", backgroundMusicInfo=" + backgroundMusicInfo +
                ", playTemplate=" + playTemplate +
                ", addOrUpdate=" + addOrUpdate +
                ", coursePicSoundItemInfos=" + coursePicSoundItemInfos +
                '}';
    }
}
