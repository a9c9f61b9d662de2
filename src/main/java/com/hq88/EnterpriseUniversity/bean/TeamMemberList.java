/*
 * Holds one page of a group's members, together with data about the group and the caller's role in
 * it. The outer flags isLeaderFlag and isHasLeader are strings, while each member's isGroupLeader
 * is an int, so the same kind of check compares "1" as text on the outer object and 1 as a number
 * on the rows. ListBean is static and holds one member's uuid, name, job, photo and leader flag.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 小组成员（分页）
 */
public class TeamMemberList extends Entity {
    /**
     * Page count; 0 until set.
     */
    private int totalPage;
    private String groupUuid;
    private String groupName;
    private String isLeaderFlag;//"1" 组长
    private String isHasLeader;//"0" 没有组长
    /**
     * Members on this page only; null until set.
     */
    private List<ListBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public void setGroupUuid(String groupUuid) {
        this.groupUuid = groupUuid;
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

    public String getIsHasLeader() {
        return isHasLeader;
    }

    public void setIsHasLeader(String isHasLeader) {
        this.isHasLeader = isHasLeader;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String userUuid;
        private String truename;
        private String jobName;
        private String photo;
        /**
         * An int, so a member with no flag set reads 0, not 1.
         */
        private int isGroupLeader;//1 组长

        public String getUserUuid() {
            return userUuid;
        }

        public void setUserUuid(String userUuid) {
            this.userUuid = userUuid;
        }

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

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public int getIsGroupLeader() {
            return isGroupLeader;
        }

        public void setIsGroupLeader(int isGroupLeader) {
            this.isGroupLeader = isGroupLeader;
        }
    }
}
