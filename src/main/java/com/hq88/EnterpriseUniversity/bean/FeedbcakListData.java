/*
 * One page of the user's own feedback items with Entity's code and message. totalPage counts the
 * pages, and data holds DataBean rows, each with an id, title, text, time and solved flag.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 我的意见反馈列表（分页）
 */
public class FeedbcakListData extends Entity {
    private int totalPage;
    /**
     * Returns and stores the list reference directly, so changes made through getData show in this
     * object.
     */
    private List<DataBean> data;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so rows can be created without an enclosing FeedbcakListData.
     */
    public static class DataBean {
        private String uuid;
        private String title;
        private String content;
        private String createTime;
        /**
         * Compare with "1".equals(isSolve). A null value then reads as unsolved instead of
         * throwing, and any text other than "0" or "1" also reads as unsolved.
         */
        private String isSolve;//0 未解决，1 已解决

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getIsSolve() {
            return isSolve;
        }

        public void setIsSolve(String isSolve) {
            this.isSolve = isSolve;
        }
    }
}
