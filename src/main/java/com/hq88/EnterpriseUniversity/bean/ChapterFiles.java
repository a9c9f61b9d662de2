/*
 * One page of an image-and-text courseware upload: the local image to send as a file part and the
 * text that goes with it. SimpleClient.postFiles reads this object. It uses formname both as the
 * name of the file part and as the prefix of the page's text fields, and uses filname and
 * contentType for the part's header. The nine-argument constructor sets every value, and the
 * setters can change them before upload.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.io.File;

/**
 * 图文课件上传时的一页：图片文件及其七牛地址、音频信息和文字内容
 */
public class ChapterFiles {
    private String filname;//文件名
    /**
     * May be null or point to a file that does not exist; postFiles then sends only this page's
     * text fields.
     */
    private File file;//本地图片
    private String imageQNPath;//图片七牛地址
    /**
     * Two pages with the same form name would send fields with identical names.
     */
    private String formname;//表单字段名
    /**
     * Used as the MIME type of the file part, for example image/jpeg.
     */
    private String contentType;//图片类型
    /**
     * The audio values and the content are sent as text unchanged, and null is sent as an empty
     * string.
     */
    private String audioQNPath;//音频七牛地址
    private String audioTime;//音频时长
    private String audioSize;//音频大小
    private String content;//文字内容

    /**
     * Many positional String arguments: swapping two of them, such as formname and contentType,
     * still compiles, so check the order against the parameter list.
     */
    public ChapterFiles(String filname, File file, String imageQNPath, String formname, String contentType, String audioQNPath, String audioTime, String audioSize, String content) {
        this.filname = filname;
        this.file = file;
        this.imageQNPath = imageQNPath;
        this.formname = formname;
        this.contentType = contentType;
        this.audioQNPath = audioQNPath;
        this.audioTime = audioTime;
        this.audioSize = audioSize;
        this.content = content;
    }

    public String getFilname() {
        return filname;
    }

    public void setFilname(String filname) {
        this.filname = filname;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getImageQNPath() {
        return imageQNPath;
    }

    public void setImageQNPath(String imageQNPath) {
        this.imageQNPath = imageQNPath;
    }

    public String getFormname() {
        return formname;
    }

    public void setFormname(String formname) {
        this.formname = formname;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getAudioQNPath() {
        return audioQNPath;
    }

    public void setAudioQNPath(String audioQNPath) {
        this.audioQNPath = audioQNPath;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public String getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(String audioSize) {
        this.audioSize = audioSize;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
