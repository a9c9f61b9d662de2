/*
 * Describes one file part of a form upload: display filename, the File, the form field name and
 * the content type. The constructor sets all four, and setters can replace them. Nothing here
 * opens or validates the file.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.io.File;

/**
 * 上传的文件
 */
public class FormFile {
    private String filname;//文件名
    private File file;//上传的文件
    private String parameterName;//表单字段名
    private String contentType;//内容类型

    /**
     * Argument order is filename, File, field name, content type. Three of these are Strings, so
     * swapping the filename and the field name compiles silently.
     */
    public FormFile(String filname, File file, String parameterName, String contentType) {
        this.filname = filname;
        this.file = file;
        this.parameterName = parameterName;
        this.contentType = contentType;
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

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
