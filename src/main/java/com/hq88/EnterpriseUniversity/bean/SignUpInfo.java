/*
 * One page of sign-up entries on top of Entity's code and message. totalPage counts the pages, and
 * data holds SignUpBean rows, each with an id, a plan title, a cover image path and a sign-up
 * window.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 报名列表（分页）
 */
public class SignUpInfo extends Entity {
    private int totalPage;
    /**
     * Stored and returned by reference, and null until setData is called.
     */
    private List<SignUpBean> data;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<SignUpBean> getData() {
        return data;
    }

    public void setData(List<SignUpBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so rows can be built without an enclosing SignUpInfo. All its fields are
     * strings.
     */
    public static class SignUpBean {
        /**
         * The id of this sign-up entry, kept apart from any plan id.
         */
        private String signupUuid;
        private String title;//培训计划title
        /**
         * The cover path string, with no check that it is set.
         */
        private String projectPlanCover;
        /**
         * The window bounds are raw strings. Comparing them with the current time requires parsing
         * first, and nothing here checks that the start comes before the end.
         */
        private String signupStartTime;
        private String signupEndTime;

        public String getSignupUuid() {
            return signupUuid;
        }

        public void setSignupUuid(String signupUuid) {
            this.signupUuid = signupUuid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProjectPlanCover() {
            return projectPlanCover;
        }

        public void setProjectPlanCover(String projectPlanCover) {
            this.projectPlanCover = projectPlanCover;
        }

        public String getSignupStartTime() {
            return signupStartTime;
        }

        public void setSignupStartTime(String signupStartTime) {
            this.signupStartTime = signupStartTime;
        }

        public String getSignupEndTime() {
            return signupEndTime;
        }

        public void setSignupEndTime(String signupEndTime) {
            this.signupEndTime = signupEndTime;
        }
    }
}
