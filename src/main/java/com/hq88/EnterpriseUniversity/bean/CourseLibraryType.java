/*
 * The course library category tree. The root holds top-level categories, each top-level category
 * holds second-level ones, and from the second level down each node holds a list of its own type,
 * so the tree can go to any depth. Every node carries a uuid and a display name.
 */
package com.hq88.EnterpriseUniversity.bean;

import java.util.List;

/**
 * 课程库分类：一级分类（ChildListBeanX）下有二级分类（ChildListBean），二级分类下还有其子分类
 */
public class CourseLibraryType extends Entity {
    private List<ChildListBeanX> childList;

    public List<ChildListBeanX> getChildList() {
        return childList;
    }

    public void setChildList(List<ChildListBeanX> childList) {
        this.childList = childList;
    }

    public static class ChildListBeanX {
        private String typeUuid;
        private String typeName;
        private List<ChildListBean> childList;

        public String getTypeUuid() {
            return typeUuid;
        }

        public void setTypeUuid(String typeUuid) {
            this.typeUuid = typeUuid;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<ChildListBean> getChildList() {
            return childList;
        }

        public void setChildList(List<ChildListBean> childList) {
            this.childList = childList;
        }

        /**
         * Also the item type that AdapterFragCoursegrid casts each grid entry to.
         */
        public static class ChildListBean {
            private String typeUuid;
            private String typeName;
            /**
             * A self-referencing list: a grandchild is again a ChildListBean, so one recursive
             * method can walk every level below the first.
             */
            private List<ChildListBean> childList;

            public String getTypeUuid() {
                return typeUuid;
            }

            public void setTypeUuid(String typeUuid) {
                this.typeUuid = typeUuid;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public List<ChildListBean> getChildList() {
                return childList;
            }

            public void setChildList(List<ChildListBean> childList) {
                this.childList = childList;
            }
        }
    }
}
