/*
 * One reply to a feedback item: the replier's name, job, avatar path, text and time. It has no
 * Entity base, so it carries no code or message. All values are strings set one at a time.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 意见反馈的一条回复
 */
public class FeedbackCommentListItem {
    private String truename;
    private String jobName;
    /**
     * The avatar field is named imgPath here, whereas the share beans use imagePath. Code that
     * reads both must use the matching getter.
     */
    private String imgPath;//头像
    private String content;
    private String createTime;

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
