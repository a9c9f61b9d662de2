/*
 * Holds a group ranking page: the caller's own group as bean, the ranked groups as list, plus the
 * page count, group name and leader flag. BeanBean extends ListBean and adds nothing, so the
 * own-group entry has exactly the fields of a ranking row, and any code that takes a ListBean
 * accepts it too. groupName appears both on the outer object and on every row.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 小组排名：本组信息（bean）及各组排名（list）
 */
public class TeamListRankBean extends Entity {
    /**
     * Total pages of the ranking list; 0 until set.
     */
    private int totalPage;
    private String groupName;
    private String isLeaderFlag;//"1" 组长
    /**
     * The own-group row, kept apart from list; null until set.
     */
    private BeanBean bean;
    private List<ListBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIsLeaderFlag() {
        return isLeaderFlag;
    }

    public void setIsLeaderFlag(String isLeaderFlag) {
        this.isLeaderFlag = isLeaderFlag;
    }

    public BeanBean getBean() {
        return bean;
    }

    public void setBean(BeanBean bean) {
        this.bean = bean;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** 本组：字段与排名列表的一项相同 */
    public static class BeanBean extends ListBean {
    }

    /**
     * One ranked group. rankNum is an int and reads 0 when never set, while score is a String.
     */
    public static class ListBean {
        private String uuid;
        private int rankNum;
        private String score;
        private String groupName;
        private String groupLeaderName;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public int getRankNum() {
            return rankNum;
        }

        public void setRankNum(int rankNum) {
            this.rankNum = rankNum;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupLeaderName() {
            return groupLeaderName;
        }

        public void setGroupLeaderName(String groupLeaderName) {
            this.groupLeaderName = groupLeaderName;
        }
    }
}
