/*
 * One course note as text plus its time. Both are plain strings, so noteTime keeps whatever format
 * it was given and is never parsed here.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 一条课程笔记
 */
public class CourseNoteItem {
    private String noteContent;
    private String noteTime;

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public String getNoteTime() {
        return noteTime;
    }

    public void setNoteTime(String noteTime) {
        this.noteTime = noteTime;
    }
}
