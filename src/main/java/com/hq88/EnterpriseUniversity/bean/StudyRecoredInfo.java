/*
 * Result of submitting a play record; on top of what Entity holds, it carries only the record
 * uuid.
 */
package com.hq88.EnterpriseUniversity.bean;

/**
 * 提交播放记录的结果
 */
public class StudyRecoredInfo extends Entity {
    private String studyRecoredUuid;//播放记录uuid，之后提交时带上

    public String getStudyRecoredUuid() {
        return studyRecoredUuid;
    }

    public void setStudyRecoredUuid(String studyRecoredUuid) {
        this.studyRecoredUuid = studyRecoredUuid;
    }
}
