/*
 * Holds a course's pass standard next to one user's standing against it. The standard covers
 * chapter count, course time length, score, an exam flag, the required pass time and the pass
 * type. The user's side covers progress, last study time and finish time. It extends Entity and
 * stores every value unchanged.
 */
package com.hq88.EnterpriseUniversity.bean;

public class PassStandardInfo extends Entity {
    private int chapterCount;
    /**
     * courseTimeLength is an int but passTimeLength is a String. Comparing the two means parsing
     * the string first, and neither field fixes a unit.
     */
    private int courseTimeLength;
    /**
     * The score is text, so it is not restricted to a number and must be parsed before any
     * arithmetic.
     */
    private String score;
    /**
     * The exam flag is an int that defaults to 0, with no codes defined here.
     */
    private int isExam;
    private String passTimeLength;
    private String lastStudyTime;
    private String passType;
    /**
     * Progress is a string, so its form (for example a percentage or a count) is whatever the
     * caller stored.
     */
    private String userProgress;
    private String studyFinishedTime;

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getCourseTimeLength() {
        return courseTimeLength;
    }

    public void setCourseTimeLength(int courseTimeLength) {
        this.courseTimeLength = courseTimeLength;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getIsExam() {
        return isExam;
    }

    public void setIsExam(int isExam) {
        this.isExam = isExam;
    }

    public String getPassTimeLength() {
        return passTimeLength;
    }

    public void setPassTimeLength(String passTimeLength) {
        this.passTimeLength = passTimeLength;
    }

    public String getLastStudyTime() {
        return lastStudyTime;
    }

    public void setLastStudyTime(String lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public String getPassType() {
        return passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getUserProgress() {
        return userProgress;
    }

    public void setUserProgress(String userProgress) {
        this.userProgress = userProgress;
    }

    public String getStudyFinishedTime() {
        return studyFinishedTime;
    }

    public void setStudyFinishedTime(String studyFinishedTime) {
        this.studyFinishedTime = studyFinishedTime;
    }
}
