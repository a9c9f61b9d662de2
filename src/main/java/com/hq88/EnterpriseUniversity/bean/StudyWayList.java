/*
 * Holds one page of study paths: a total count and the current page's rows, each with a path uuid,
 * name, cover image and progress. totalCount counts items, not pages as in StudyRecodeList, so a
 * page count has to be derived; for example, 25 items at a page size of 10 gives 3 pages.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 学习路径列表（分页）
 */
public class StudyWayList extends Entity {
    private int totalCount;
    private List<ListBean> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One path row, identified by roadUuid. Its progress is text, not a number.
     */
    public static class ListBean {
        private String roadUuid;
        private String roadName;
        private String coverImg;
        private String studyRate;//学习进度

        public String getRoadUuid() {
            return roadUuid;
        }

        public void setRoadUuid(String roadUuid) {
            this.roadUuid = roadUuid;
        }

        public String getRoadName() {
            return roadName;
        }

        public void setRoadName(String roadName) {
            this.roadName = roadName;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public String getStudyRate() {
            return studyRate;
        }

        public void setStudyRate(String studyRate) {
            this.studyRate = studyRate;
        }
    }
}
