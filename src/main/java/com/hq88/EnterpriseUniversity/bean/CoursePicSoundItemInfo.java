/*
 * One page of a picture-and-sound course. It holds an optional picked image with its upload state
 * and returned URL, a text caption, and an optional audio file with its duration, upload state and
 * returned URL. CoursePicSoundInfo reads these sizes, paths and states to total the upload bytes
 * and report progress.
 */
package com.hq88.EnterpriseUniversity.bean;

import android.text.TextUtils;

import com.hq88.EnterpriseUniversity.util.ImageUtils;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.Serializable;

public class CoursePicSoundItemInfo implements Serializable {
    /**
     * 图片
     */
    private ImageItem imageItem;

    public CoursePicSoundItemInfo() {
    }

    /**
     * 图片预览传true
     */
    private boolean isPreview = false;

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    /**
     * 图片上传状态
     */
    private int imageUpLoadStaet;

    /**
     * 图片上传七牛返回的URL
     */
    private String imageQNPath;

    /**
     * 图片文字描述
     */
    private String content;

    /**
     * 音频路径
     */
    private String audioPath;

    /**
     * 音频大小
     */
    private long audioSize;

    /**
     * 音频时长
     */
    private int audioTime;

    /**
     * 音频上传七牛返回的URL
     */
    private String audioQNPath;

    /**
     * 音频上传状态
     */
    private int audioUpLoadState;


    public ImageItem getImageItem() {
        return imageItem;
    }

    /**
     * Reads imageItem.path, so a null item throws. The image byte size is computed once here from
     * ImageUtils.bitmapToByte, and is 0 when that returns null.
     */
    public void setImageItem(ImageItem imageItem) {
        this.imageItem = imageItem;
        byte[] image = ImageUtils.bitmapToByte(imageItem.path);
        this.imageSize = image == null ? 0 : image.length;
    }

    /**
     * Sets the image first, then the preview flag. Calling setImageItem(item) alone leaves any
     * earlier preview flag unchanged.
     */
    public void setImageItem(ImageItem imageItem, boolean isPreview) {
        setImageItem(imageItem);
        this.isPreview = isPreview;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getImageUpLoadStaet() {
        return imageUpLoadStaet;
    }

    public void setImageUpLoadStaet(int imageUpLoadStaet) {
        this.imageUpLoadStaet = imageUpLoadStaet;
    }

    public String getImageQNPath() {
        return imageQNPath;
    }

    public void setImageQNPath(String imageQNPath) {
        this.imageQNPath = imageQNPath;
    }

    public String getAudioQNPath() {
        return audioQNPath;
    }

    public void setAudioQNPath(String audioQNPath) {
        this.audioQNPath = audioQNPath;
    }

    public int getAudioUpLoadState() {
        return audioUpLoadState;
    }

    public void setAudioUpLoadState(int audioUpLoadState) {
        this.audioUpLoadState = audioUpLoadState;
    }

    /**
     * Written only by setImageItem; it has no setter and stays 0 until an image is given.
     */
    private long imageSize = 0;

    /**
     * Reads the file length on every call instead of storing it, so the value follows the file on
     * disk. File.length returns 0 for a missing file.
     */
    public long getAudioSize() {
        if(TextUtils.isEmpty(audioPath)){
            return 0;
        }
        return new File(audioPath).length();
    }


    public long getImageSize() {
        return imageSize;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    @Override
    public String toString() {
        // audioSize comes from getAudioSize, so printing this object reads the file system.
        return "CoursePicSoundItemInfo{" +
                "imageItem=" + imageItem +
                ", imageUpLoadStaet=" + imageUpLoadStaet +
                ", imageQNPath='" + imageQNPath + '\'' +
                ", content='" + content + '\'' +
                ", audioPath='" + audioPath + '\'' +
                ", audioSize=" + getAudioSize() +
                ", audioTime=" + audioTime +
                ", audioQNPath='" + audioQNPath + '\'' +
                ", audioUpLoadState=" + audioUpLoadState +
                '}';
    }
}
